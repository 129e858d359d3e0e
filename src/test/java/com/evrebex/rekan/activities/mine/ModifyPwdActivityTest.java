/*
 * Opens ModifyPwdActivity from the profile's change-password row. A wrong old password must be
 * refused and leave the stored hash unchanged. The right one must replace it with the double MD5
 * of the new password.
 */
package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.md5md5;
import static com.evrebex.rekan.activities.mine.LoginActivityTest.tap;
import static com.evrebex.rekan.activities.mine.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;

import org.junit.Test;

/** ModifyPwdActivity (user/ChangePwd) as the profile's "change password" row opens it. */
public class ModifyPwdActivityTest extends AppTestCase {

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() {
        signIn(USER);
        start(UserInfoActivity.class).findViewById(R.id.ll_change_pwd).performClick();
        ModifyPwdActivity a = start(ModifyPwdActivity.class, nextStarted());
        // The new password typed here stays in place, so the retry only retypes the old one.
        type(a, R.id.et_old_pwd, "000000");
        type(a, R.id.et_new_pwd, "abcdef");
        tap(a, R.id.tv_confirm);
        await(() -> "原密码错误".equals(lastToast()));
        assertEquals(md5md5(PASSWORD), backend.user(USER).password);
        type(a, R.id.et_old_pwd, PASSWORD);
        tap(a, R.id.tv_confirm);
        await(a::isFinishing);
        assertEquals("密码修改成功", lastToast());
        assertEquals(md5md5("abcdef"), backend.user(USER).password);
    }
}
