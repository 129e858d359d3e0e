package com.evrebex.rekan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.utils.SpUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MovieDetailActivity as a film row opens it; its reward link calls film/MovieReward and shows "+gold". */
public class MovieDetailActivityTest extends AppTestCase {

    private static MovieDetailActivity openFilm() {
        Context app = RuntimeEnvironment.getApplication();
        start(MainActivity.class);
        // The activity reads movieDetailRegular from SpUtils, so the test waits until
        // MainActivity's Init call has saved it.
        await(() -> !SpUtils.getString(app, "movieDetailRegular@evrebex", "").isEmpty());
        return start(MovieDetailActivity.class, new Intent(app, MovieDetailActivity.class)
                .putExtra("url", "https://news.example/m/1").putExtra("type", "movie").putExtra("mid", "1"));
    }

    @Test
    public void rewardLinkPaysTheFilmOncePerDay() {
        signIn(USER);
        MovieDetailActivity a = openFilm();
        WebView page = a.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, "https://news.example/m/1");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("location.href='rekan://tec?uid='"));
        assertFalse(client.shouldOverrideUrlLoading(page, "https://news.example/m/1#play"));
        // Each link carries a new uid, yet the reward is paid once per film per day: the first
        // pays 20, taking the seed's 1000 to 1020, and the second only gets a refusal toast.
        assertTrue(client.shouldOverrideUrlLoading(page, "rekan://tec?uid=1700000000000"));
        await(() -> text(a.getWindow().getDecorView(), R.id.tv_coin_num).equals("+20"));
        assertEquals(1020, backend.user(USER).gold);
        client.shouldOverrideUrlLoading(page, "rekan://tec?uid=1700000000001");
        await(() -> "这部电影今天已经领过奖励了".equals(lastToast()));
        assertEquals(1020, backend.user(USER).gold);
    }

    @Test
    public void pageFullscreenCallFromTheBridgeThreadHidesTheToolbarOnTheMainThread() throws Exception {
        fullscreenFromTheBridgeThread(openFilm());
    }

    /** The page's onClick.fullscreen() called on a thread of its own, as a WebView's bridge calls it. */
    static void fullscreenFromTheBridgeThread(Activity a) throws Exception {
        // getJavascriptInterface returns the object added under the name onClick, and its
        // fullscreen method is found and called by reflection.
        Object bridge = shadowOf((WebView) a.findViewById(R.id.wv_content)).getJavascriptInterface("onClick");
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // The call runs on a thread of its own, as a WebView bridge call would, and any throwable
        // is kept so the test thread can assert on it, since an exception on that thread would not
        // fail the test by itself.
        Thread js = new Thread(() -> {
            try {
                bridge.getClass().getMethod("fullscreen").invoke(bridge);
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        js.start();
        // join makes the call finish first; idle then runs whatever it posted to the main looper
        // before the toolbar and orientation are checked.
        js.join();
        assertNull(thrown.get());
        idle(100);
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void shareLinkIsTheLastRequestMatchingTheMovieRegex() {
        MovieDetailActivity a = openFilm();
        WebView page = a.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Both requests are recorded, and the later one is of a different kind; the expected copy
        // is m/2, the last request that matches the movie pattern rather than the last request.
        client.shouldInterceptRequest(page, "https://news.example/m/2");
        client.shouldInterceptRequest(page, "https://news.example/v/5");
        a.findViewById(R.id.iv_share).performClick();
        // The share menu is a PopupWindow, and its ll_share_link item copies the link to the
        // clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_link).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/m/2", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
