/*
 * Drives LoginActivity's two agreement links in turn and checks the AgreementActivity each one
 * opens: the URL its WebView loads, the title it copies from the page, and the loading image it
 * hides once the page finishes.
 */
package com.evrebex.rekan.activities.mine;

import static com.evrebex.rekan.activities.mine.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;

import org.junit.Test;

/** AgreementActivity shows the user and privacy pages that LoginActivity links to. */
public class AgreementActivityTest extends AppTestCase {

    @Test
    public void showsTheUserAndPrivacyPages() {
        LoginActivity login = start(LoginActivity.class);
        // The links and page names are paired by index, so the first link must open user.html and
        // the second privacy.html.
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy_agreement};
        String[] pages = {"user", "privacy"};
        for (int i = 0; i < 2; i++) {
            tap(login, links[i]);
            AgreementActivity a = start(AgreementActivity.class, nextStarted());
            WebView page = a.findViewById(R.id.wv_content);
            String url = "https://api.appsite.example/agreement/" + pages[i] + ".html";
            assertEquals(url, shadowOf(page).getLastLoadedUrl());
            // Robolectric's WebView loads nothing, so the title and finish callbacks are invoked
            // directly through the shadow to reach the activity's handlers.
            shadowOf(page).getWebChromeClient().onReceivedTitle(page, pages[i] + "协议");
            assertEquals(pages[i] + "协议", text(a.getWindow().getDecorView(), R.id.tv_title));
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            assertEquals(View.GONE, a.findViewById(R.id.iv_loading).getVisibility());
        }
    }
}
