/*
 * Tests GuideActivity reached the way the app reaches it: on a first run of SplashActivity, whose
 * started intent is handed on to GuideActivity. The tv_login button pages the ViewPager forward
 * and reads as login on the last page. With init flag 1, the pages come from the remote
 * backgrounds. Robolectric draws no frames, so the last test drives the pager's scroll by hand and
 * reads the private indexes of the text images.
 */
package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** GuideActivity as SplashActivity opens it on the first run. */
public class GuideActivityTest extends AppTestCase {

    private GuideActivity guide() {
        Application app = RuntimeEnvironment.getApplication();
        start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // peekNextStartedActivity leaves the intent in the queue, so nextStarted can still pop it
        // below and hand it to GuideActivity with its initEntity extra.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return start(GuideActivity.class, nextStarted());
    }

    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void pagesToTheLastThenLogsInOverMain() {
        GuideActivity guide = guide();
        LinearLayout dots = guide.findViewById(R.id.ll_indicator);
        TextView login = guide.findViewById(R.id.tv_login);
        // Three dots mean three local pages; tv_open stays invisible until the last one.
        assertEquals(3, dots.getChildCount());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.tv_open).getVisibility());
        login.performClick();
        // Each tap moves one page forward, and the idle lets the pager's page change run on the
        // looper.
        idle(1000);
        login.performClick();
        idle(1000);
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.vp_content)).getCurrentItem());
        // getCreatedFromResId tells which drawable resource a background came from:
        // bg_round_242f44 marks the current dot and bg_round_grey the others.
        assertEquals(R.drawable.bg_round_242f44, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_round_grey, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_open).getVisibility());
        assertEquals("登录", login.getText().toString());
        login.performClick();
        idle(100);
        // Both intents are queued in order, so LoginActivity pops first and MainActivity second,
        // and then the guide finishes.
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void remoteGuideHasOnePagePerBackgroundAndOpensMain() {
        // With flag 1, the guide builds its pages from the backend's backgrounds, which the dot
        // count shows to be two.
        backend.data().getAsJsonObject("init").addProperty("flag", "1");
        GuideActivity guide = guide();
        assertEquals(2, ((LinearLayout) guide.findViewById(R.id.ll_indicator)).getChildCount());
        guide.findViewById(R.id.tv_login).performClick();
        idle(1000);
        guide.findViewById(R.id.tv_open).performClick();
        idle(100);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(guide.isFinishing());
    }

    /** Clicks the view, then draws the pager's frames as a screen would (Robolectric draws none). */
    private static void clickAndScroll(View view, ViewPager pager) {
        view.performClick();
        // Forty frames of 16 ms give about 640 ms of looper time, and each is followed by
        // computeScroll, so the pager's scroll moves on as a drawn frame would move it.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            pager.computeScroll();
        }
    }

    @Test
    public void nextButtonFadesTheTextOfThePageItLeavesIntoTheNext() throws Exception {
        GuideActivity guide = guide();
        View next = guide.findViewById(R.id.tv_login);
        ViewPager pager = guide.findViewById(R.id.vp_content);
        clickAndScroll(next, pager);
        clickAndScroll(next, pager);
        // the text images cross-fading in ivTop and ivBottom, as indexes into the guide's textList
        Field top = GuideActivity.class.getDeclaredField("topIndex");
        Field bottom = GuideActivity.class.getDeclaredField("bottomIndex");
        top.setAccessible(true);
        bottom.setAccessible(true);
        // After two steps from page 0, the fade has left page 1 in the top image and page 2 in the
        // bottom one.
        assertEquals(1, top.get(guide));
        assertEquals(2, bottom.get(guide));
    }
}
