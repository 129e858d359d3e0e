/*
 * Sets the backend's channel type to "2" so InfoFragment shows web pages instead of article lists,
 * then checks that the second tab loads the channel's URL and that its WebViewClient keeps channel
 * links in the page and hands article, video and ad links to their screens. Routing is checked by
 * calling shouldOverrideUrlLoading directly and reading the next started intent.
 */
package com.evrebex.rekan.fragments.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.InfoFragmentTest;

import org.junit.Test;

/** Web channels (type other than "1") show InfoH5Fragment pages that route links by Init's regexes. */
public class InfoH5FragmentTest extends AppTestCase {

    @Test
    public void showsTheChannelPageAndRoutesItsLinks() {
        // Any type other than "1" makes channels web pages and hides the channel edit button.
        backend.data().addProperty("channelType", "2");
        InfoFragment info = InfoFragmentTest.openInfo();
        await(() -> InfoFragmentTest.tabs(info).equals("推荐,科技,体育,财经"));
        assertEquals(View.GONE, info.getView().findViewById(R.id.iv_channel_edit).getVisibility());
        InfoH5Fragment page = (InfoH5Fragment) InfoFragmentTest.page(info, 1);
        WebView web = page.getView().findViewById(R.id.wv_content);
        assertEquals("https://news.example/c/2", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link matching the channel page itself stays in the WebView: false is returned and no
        // screen starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://news.example/c/2?page=2"));
        assertNull(nextStarted());
        String[] links = {"https://news.example/a/7", "https://news.example/v/8", "https://ads.example/9"};
        Class<?>[] screens = {InfoDetailActivity.class, VideoDetailActivity.class, AdActivity.class};
        // Each link is intercepted (true) and starts its screen with the link as "url"; only the
        // article screen also gets "source" "2", the channel type.
        for (int i = 0; i < links.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(web, links[i]));
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(links[i], next.getStringExtra("url"));
            assertEquals(new String[]{"2", null, null}[i], next.getStringExtra("source"));
        }
    }
}
