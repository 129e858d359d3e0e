/*
 * Walks the forgot-password flow opened from LoginActivity. It requests an SMS code, sees the
 * resend countdown start, and enters the backend's code with a new password. It then checks that
 * the backend stores the double MD5 of that password.
 */
package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.md5md5;
import static com.evrebex.rekan.activities.mine.LoginActivityTest.tap;
import static com.evrebex.rekan.activities.mine.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;

import org.junit.Test;

/** ForgetPwdActivity (RetrievePwdCode, RetrievePwdVerify) as LoginActivity's "forgot password" opens it. */
public class ForgetPwdActivityTest extends AppTestCase {

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        tap(start(LoginActivity.class), R.id.tv_forget_pwd);
        ForgetPwdActivity a = start(ForgetPwdActivity.class, nextStarted());
        type(a, R.id.et_phone, USER);
        tap(a, R.id.tv_send);
        await(() -> "验证码已发送".equals(lastToast()));
        // Once the code is sent, the send button becomes a countdown label.
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_send).startsWith("重新发送("));
        // backend.smsCode reads the code issued for this phone, so the test never has to guess it.
        type(a, R.id.et_sms_code, backend.smsCode(USER));
        type(a, R.id.et_new_pwd, "abcdef");
        tap(a, R.id.tv_confirm);
        await(a::isFinishing);
        assertEquals("密码已重置，请登录", lastToast());
        assertEquals(md5md5("abcdef"), backend.user(USER).password);
    }
}
