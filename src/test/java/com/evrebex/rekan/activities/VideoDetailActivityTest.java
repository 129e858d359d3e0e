/*
 * Robolectric test that drives VideoDetailActivity the way the Video tab opens it, with a url
 * extra and type "video", and checks the whole screen in one pass. The first test loads the page,
 * sets the title, routes intercepted links, copies the share link and enters and leaves full
 * screen. Each step uses the WebView's shadow clients, so no real page loads. The second test
 * opens the same screen without MainActivity and runs the bridge-thread full-screen check shared
 * with MovieDetailActivityTest.
 */
package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** VideoDetailActivity as the Video tab opens it: page, title, link routing, share, full screen. */
public class VideoDetailActivityTest extends AppTestCase {

    @Test
    public void showsTheVideoRoutesLinksSharesAndGoesFullScreen() {
        Context app = RuntimeEnvironment.getApplication();
        start(MainActivity.class);
        // Launching MainActivity must first store a non-empty value under this preference key, so
        // the detail screen starts with it already saved.
        await(() -> !SpUtils.getString(app, "videoDetailRegular@evrebex", "").isEmpty());
        VideoDetailActivity a = start(VideoDetailActivity.class, new Intent(app, VideoDetailActivity.class)
                .putExtra("url", "https://news.example/v/7").putExtra("type", "video"));
        WebView page = a.findViewById(R.id.wv_content);
        assertEquals("https://news.example/v/7", shadowOf(page).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Calling the chrome client directly stands in for the page reporting its title, which
        // must then appear in the toolbar's tv_title.
        chrome.onReceivedTitle(page, "星河远征 预告");
        assertEquals("星河远征 预告", text(a.getWindow().getDecorView(), R.id.tv_title));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the WebView never loads the link itself; this same-site /v/ link
        // instead starts a new VideoDetailActivity carrying the new url.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://news.example/v/8"));
        Intent next = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/v/8", next.getStringExtra("url"));
        // A link to a different site is also intercepted here, but it is routed to AdActivity
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://shop.example/deal"));
        assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());

        View share = a.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The share icon opens a popup window, taken from the application shadow, whose copy-link
        // row is clicked next.
        share.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the one the screen was opened with (v/7), because the intercepted v/8
        // was never loaded.
        assertEquals("https://news.example/v/7", clip.getPrimaryClip().getItemAt(0).getText().toString());

        View video = new View(a);
        // A bare View with a no-op callback stands in for the page's video going full screen.
        chrome.onShowCustomView(video, () -> { });
        ViewGroup container = a.findViewById(R.id.container);
        assertEquals(View.GONE, a.findViewById(R.id.rl_content).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(video, container.getChildAt(0));
        // Full screen also switches the requested orientation to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Leaving full screen brings the content and toolbar back and empties the container again.
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_content).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void pageFullscreenCallFromTheBridgeThreadHidesTheToolbarOnTheMainThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VideoDetailActivity a = start(VideoDetailActivity.class, new Intent(app, VideoDetailActivity.class)
                .putExtra("url", "https://news.example/v/7").putExtra("type", "video"));
        // Unlike the first test, MainActivity is not started; the same check
        // MovieDetailActivityTest uses runs against this activity.
        MovieDetailActivityTest.fullscreenFromTheBridgeThread(a);
    }
}
