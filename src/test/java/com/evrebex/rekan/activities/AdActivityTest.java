/*
 * Checks AdActivity's WebView. It loads the url extra, runs the stored script as a javascript: URL
 * once a page finishes, lets http(s) links load in place, and turns other schemes into a Snackbar
 * whose action starts an ACTION_VIEW intent.
 */
package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.SpUtils;

import org.junit.Test;

/** AdActivity shows a URL, injects the script Init stored and offers to open app links. */
public class AdActivityTest extends AppTestCase {

    @Test
    public void showsThePageInjectsTheStoredScriptAndOffersAppLinks() {
        String page = "https://news.example/ad/901";
        backend.data().getAsJsonObject("init").addProperty("adJscode", "document.title='广告';");
        MainActivity main = start(MainActivity.class);
        // The adJscode put into init reaches AdActivity only through SpUtils, where MainActivity's
        // Init call stores it; waiting for a non-empty value keeps AdActivity from starting too
        // early.
        await(() -> !SpUtils.getString(main, "adJsCode@evrebex", "").isEmpty());
        AdActivity ad = start(AdActivity.class, new Intent(main, AdActivity.class).putExtra("url", page));
        WebView web = ad.findViewById(R.id.wv_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client's callbacks are called by hand.
        client.onPageFinished(web, page);
        assertEquals("javascript:document.title='广告';", shadowOf(web).getLastLoadedUrl());
        // A false result means the WebView keeps loading the http link itself; a true result means
        // the client handled the weixin scheme.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://news.example/a/101"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        // The Snackbar is shown through the looper, so time must pass before its text can be read.
        idle(500);
        assertEquals("是否打开外部应用(weixin)?", text(ad.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        ad.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("weixin://dl/business", open.getDataString());
    }
}
