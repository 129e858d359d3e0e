/*
 * Opens the Video tab through MineFragmentTest.openTab(1, ...) and checks its WebView. The first
 * test shows that the page loads the init video URL and that its WebViewClient routes links three
 * ways: same-page links stay in the WebView, video detail links open VideoDetailActivity, and
 * links on other hosts open AdActivity. The second test empties video_url so that the error view
 * shows, restores it, and checks that the reload button fetches Init again and loads the page.
 */
package com.evrebex.rekan.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;

import org.junit.Test;

/** The Video tab (VideoFragment) as MainActivity hosts it: page, link routing, reload through Init. */
public class VideoFragmentTest extends AppTestCase {

    /**
     * A true return means the app takes the link instead of the WebView; the started intent must
     * carry the link unchanged as "url" and "video" as "type".
     */
    private static void assertOpensVideo(WebView page, String link) {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        // nextStarted consumes the next started intent, so each routed link is checked against its
        // own start.
        Intent next = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        assertEquals("video", next.getStringExtra("type"));
    }

    @Test
    public void tabShowsInitsVideoPageAndRoutesItsLinks() {
        View tab = MineFragmentTest.openTab(1, VideoFragment.class).getView();
        WebView page = tab.findViewById(R.id.wv_content);
        assertEquals("https://news.example/video", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A query on the video page itself stays inside the WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://news.example/video?p=2"));
        assertOpensVideo(page, "https://news.example/v/7");
        // A link on another host is taken by the app and opens AdActivity.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://shop.example/deal"));
        assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reloadLoadsInitsUrlAndKeepsRoutingVideoLinks() {
        // Set before the tab opens, so the first load finds no URL and shows ll_error.
        backend.data().getAsJsonObject("init").addProperty("video_url", "");
        View tab = MineFragmentTest.openTab(1, VideoFragment.class).getView();
        WebView page = tab.findViewById(R.id.wv_content);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_error).getVisibility());
        // Restored before the click; reload asks Init again and reads the new value.
        backend.data().getAsJsonObject("init").addProperty("video_url", "https://news.example/video");
        tab.findViewById(R.id.tv_reload).performClick();
        // The page becomes visible once the reloaded URL is loaded, and the error view is hidden.
        await(() -> page.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.ll_error).getVisibility());
        assertEquals("https://news.example/video", shadowOf(page).getLastLoadedUrl());
        assertOpensVideo(page, "https://news.example/v/7");
    }
}
