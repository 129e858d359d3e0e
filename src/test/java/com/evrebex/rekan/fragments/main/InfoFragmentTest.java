/*
 * Offers static helpers other tests use to reach the news tab, openInfo(), tabs() and page(), and
 * checks the tab itself: an error panel when the backend has no channels, a reload that builds the
 * four tabs, the arguments of a list page and the screens opened by the search, messages and
 * avatar buttons. openInfo() goes through SplashActivity to MainActivity, so the helpers need the
 * backend prepared first.
 */
package com.evrebex.rekan.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.SplashActivity;
import com.evrebex.rekan.activities.info.HotspotActivity;
import com.evrebex.rekan.activities.info.SearchActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.fragments.info.InfoListFragment;
import com.evrebex.rekan.utils.SpUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** InfoFragment's channel tabs (mation/Channels), retry, search, hot-list and avatar buttons. */
public class InfoFragmentTest extends AppTestCase {

    public static InfoFragment openInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the guide as seen so the splash screen goes on to the main screen.
        SpUtils.putBoolean(app, "isGuide@evrebex", true);
        start(SplashActivity.class);
        // Waits for the splash to start its next screen, then starts MainActivity from that
        // intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = start(MainActivity.class, nextStarted());
        return (InfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    public static String tabs(InfoFragment info) {
        SlidingTabLayout stl = info.getView().findViewById(R.id.stl_channel);
        StringBuilder titles = new StringBuilder();
        // Joins the tab titles with commas, e.g. "推荐,科技,体育,财经" for four channels.
        for (int i = 0; i < stl.getTabCount(); i++) titles.append(i > 0 ? "," : "").append(stl.getTitleView(i).getText());
        return titles.toString();
    }

    public static Fragment page(InfoFragment info, int tab) {
        ((SlidingTabLayout) info.getView().findViewById(R.id.stl_channel)).setCurrentTab(tab);
        idle(100);
        for (Fragment f : info.getChildFragmentManager().getFragments()) {
            // The page on screen is the child fragment whose user-visible hint is true; if none
            // is, the AssertionError below is thrown.
            if (f.getUserVisibleHint()) return f;
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void showsChannelTabsAndItsButtons() {
        // Removes the channel list so the first load fails; it is put back before the reload.
        JsonElement channels = backend.data().remove("channels");
        InfoFragment info = openInfo();
        View root = info.getView();
        await(() -> root.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        // While the error panel shows, the pager is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.vp_content).getVisibility());

        backend.data().add("channels", channels);
        root.findViewById(R.id.tv_reload).performClick();
        await(() -> tabs(info).equals("推荐,科技,体育,财经"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_channel_edit).getVisibility());
        Fragment page = page(info, 2);
        assertTrue(page instanceof InfoListFragment);
        // Tab 2 carries the channel's id and name as arguments; here id "3" for "体育".
        assertEquals("3", page.getArguments().getString("id"));
        assertEquals("体育", page.getArguments().getString("name"));

        int[] buttons = {R.id.tv_search, R.id.iv_messages, R.id.civ_icon};
        Class<?>[] screens = {SearchActivity.class, HotspotActivity.class, LoginActivity.class};
        // Without sign-in, the avatar opens LoginActivity.
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }
}
