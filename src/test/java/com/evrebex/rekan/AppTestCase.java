package com.evrebex.rekan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.entities.UserEntity;
import com.evrebex.rekan.server.Backend;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: one replacement backend (stubs/server) per sandbox, the app pointed at it
 * through rekan.api, fresh backend state and a signed-out app before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seed users of backend.json, all with this password. */
    protected static final String USER = "13800000001";
    protected static final String PASSWORD = "123456";

    protected static Backend backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("rekan.api", backend.url());
            System.setProperty("pangle.reward.callback", backend.url() + "pangle/reward");
        }
        backend.reset();
        Constants.userId = "";
        Constants.token = "";
        Constants.phone = "";
        Constants.headImg = "";
        Constants.nickName = "";
        Constants.realname = "";
        Constants.isShownHint = false;
        Constants.isShowActivity = false;
        Constants.readRewardClose = false;
        Constants.shareCount = 0;
    }

    /**
     * Robolectric keeps the sandbox's statics from test to test and never destroys the activities of
     * a finished test: start each test with a fresh EventBus (no old screens subscribed), ButterKnife's
     * click debounce open (its re-enable post dies with the last test's looper) and no FileProvider
     * roots of an earlier test's data folder.
     */
    @Before
    public void clearStatics() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs in the way LoginActivity stores a login, through the app's own UserApi. */
    protected static UserEntity signIn(String phone) {
        UserEntity user = RetrofitManager.create(UserApi.class)
                .login("Login", phone, CryptUtil.md5(CryptUtil.md5(PASSWORD))).blockingFirst().getPayload();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex", JSON.toJSONString(user));
        Constants.userId = user.getAccount();
        Constants.token = user.getToken();
        Constants.phone = phone;
        Constants.nickName = user.getNickName();
        return user;
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("the app did not get there in time", i < 250);
            idle(50);
            // real time for the backend's and Rx's threads to answer
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** Lets this much simulated time pass on the main looper. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the app asked to start next, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * One load-more of the list fails on an expired session; signed in again, the next load-more
     * brings the list to this many rows.
     */
    protected static void loadMoreAfterAFailedOne(SmartRefreshLayout layout, RecyclerView list, int rows) {
        Constants.token = "expired";
        assertTrue(layout.autoLoadMore());
        await(() -> "登录过期，请重新登录".equals(lastToast()) && !layout.isLoading());
        signIn(USER);
        idle(1000);
        assertTrue(layout.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == rows);
    }
}
