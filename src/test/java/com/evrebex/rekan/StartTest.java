/*
 * Drives SplashActivity from the package's real launcher intent against the test backend and
 * checks where the app goes next. Each test starts the splash screen, then polls nextStarted under
 * await until an intent appears, since the backend answers on other threads. The isGuide flag in
 * SpUtils and the backend's init data choose the branch: with no flag the app goes to
 * GuideActivity with the init entity, with the flag it goes to MainActivity, and showPoster 1
 * shows a skip countdown first.
 */
package com.evrebex.rekan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evrebex.rekan.activities.GuideActivity;
import com.evrebex.rekan.activities.SplashActivity;
import com.evrebex.rekan.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher intent starts SplashActivity, which calls index/Init and goes on. */
public class StartTest extends AppTestCase {

    /**
     * Reads the launcher intent from the manifest and fails at once if it no longer names
     * SplashActivity, so each test starts the screen the system would start.
     */
    private Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunCachesInitAndShowsTheGuide() {
        start(SplashActivity.class, launch());
        // A one-element array lets the await lambda keep the intent it polled, because a lambda
        // can only capture effectively final locals; nextStarted removes the intent from the
        // queue, so it must be kept on the first non-null read.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getSerializableExtra("initEntity"));
        assertTrue(SpUtils.getString(RuntimeEnvironment.getApplication(), "initData@evrebex").contains("showVideo"));
    }

    @Test
    public void laterRunGoesToMain() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isGuide@evrebex", true);
        start(SplashActivity.class, launch());
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void splashAdCountsDownItsOwnSkipThenGoesToMain() {
        // The backend's init object is changed before the splash screen starts, so its Init answer
        // carries showPoster 1 and the splash shows an ad with its own countdown.
        backend.data().getAsJsonObject("init").addProperty("showPoster", "1");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isGuide@evrebex", true);
        SplashActivity splash = start(SplashActivity.class, launch());
        await(() -> splash.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        assertTrue(text(splash.getWindow().getDecorView(), R.id.tv_timer).startsWith("跳过广告"));
        // Enough simulated time for the countdown to run out with nothing tapped; the test expects
        // MainActivity to follow on its own.
        idle(6500);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
