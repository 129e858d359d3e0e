/*
 * Tests LoginActivity's two paths off one button. A known phone logs in, while an unknown one
 * registers after a captcha verification and an SMS code. The file also provides the type, tap and
 * md5md5 helpers that the other tests in this package import. The test instance subscribes to
 * EventBus to record posted message types. The last test steps the main looper until verification
 * finishes, then destroys the screen and checks that no SMS code was issued.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity login (CheckPhone, Login) and register (GY captcha, DhyzmVerify, SendSmsCode, Register). */
public class LoginActivityTest extends AppTestCase {

    /**
     * Filled by onMessageEvent only while this instance is registered on the default EventBus.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        posted.add(event.type);
    }

    /**
     * Sets the text directly, so text watchers fire but no key events are sent.
     */
    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // The short idle after the click gives posted work a chance to run before the caller
        // checks toasts.
        idle(50);
    }

    static String md5md5(String password) {
        // md5 is applied twice, the form in which the backend's user records hold passwords.
        return CryptUtil.md5(CryptUtil.md5(password));
    }

    @Test
    public void loginStoresTheUserAndPostsLogin() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, USER);
        type(a, R.id.et_pwd, PASSWORD);
        // Registering only around the login tap keeps events from other screens out of posted.
        EventBus.getDefault().register(this);
        tap(a, R.id.tv_login);
        await(a::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("登录成功", lastToast());
        assertEquals(Collections.singletonList(Message.LOGIN), posted);
        assertEquals(String.valueOf(backend.user(USER).id), Constants.userId);
        assertEquals(backend.user(USER).token, Constants.token);
        assertEquals("阿福", Constants.nickName);
        String stored = SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex");
        assertEquals(Constants.token, JSON.parseObject(stored).getString("token"));
    }

    @Test
    public void emptyFieldsCallNothingAndAWrongPasswordLeavesTheUserOut() {
        LoginActivity a = start(LoginActivity.class);
        tap(a, R.id.tv_login);
        assertEquals("请输入手机号码", lastToast());
        type(a, R.id.et_phone, USER);
        tap(a, R.id.tv_login);
        assertEquals("请输入密码", lastToast());
        type(a, R.id.et_pwd, "654321");
        tap(a, R.id.tv_login);
        await(() -> "密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertEquals("", Constants.userId);
        type(a, R.id.et_pwd, PASSWORD);
        tap(a, R.id.tv_login);
        await(a::isFinishing);
        // Four toasts in total: the two empty-field prompts, the wrong password, and the
        // successful login.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void registerTakesOnlyTheSmsCodeTheBackendSent() {
        String phone = "13900000009";
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, "654321");
        tap(a, R.id.tv_login);
        await(() -> "验证码已发送".equals(lastToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_verify).getVisibility());
        String code = backend.smsCode(phone);
        // Picks a code certain to differ from the real one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(a, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        tap(a, R.id.tv_login);
        await(() -> "验证码错误或已过期".equals(lastToast()));
        // A wrong code must not create the user.
        assertNull(backend.user(phone));
        type(a, R.id.et_verify, code);
        tap(a, R.id.tv_login);
        await(a::isFinishing);
        assertEquals("注册成功", lastToast());
        assertEquals(md5md5("654321"), backend.user(phone).password);
        assertEquals(String.valueOf(backend.user(phone).id), Constants.userId);
        assertTrue(SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex").contains(phone));
    }

    @Test
    public void verificationAnsweringAfterTheScreenClosedIsIgnored() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = screen.get();
        type(a, R.id.et_phone, "13900000009");
        type(a, R.id.et_pwd, "654321");
        a.findViewById(R.id.tv_login).performClick();
        // run the main looper a task at a time until DhyzmVerify passed and cloud SMS was asked
        Field gyuid = LoginActivity.class.getDeclaredField("gyuidTemp");
        gyuid.setAccessible(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // gyuidTemp stays an empty string until verification passes. Each pass runs one
        // main-looper task, or parks 2 ms while the looper is idle so background work can post its
        // answer; 5000 passes is the cap.
        for (int i = 0; "".equals(gyuid.get(a)); i++) {
            assertTrue(i < 5000);
            if (main.isIdle()) LockSupport.parkNanos(2_000_000L);
            else main.runOneTask();
        }
        // The screen is torn down while its request is still pending. After idling, the backend
        // must hold no SMS code for the phone, so the destroyed screen sent nothing further.
        screen.pause().stop().destroy();
        idle(1000);
        assertNull(backend.smsCode("13900000009"));
    }
}
