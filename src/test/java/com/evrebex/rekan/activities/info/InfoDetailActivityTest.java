/*
 * Robolectric tests of InfoDetailActivity's reading reward, its caps, the guest hint, session
 * expiry and link routing. Each test restarts the shared ProgressController singleton, then opens
 * an article with the current Constants.userId and source "1". The reward tests set the backend's
 * read rules, wait on the progress bar, and check gold, the gold log and the hint text. The link
 * test calls the WebView client directly and checks which screen each link starts.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.InfoFragmentTest;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.ProgressController;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** InfoDetailActivity, its reading reward (ReadRule, progress, ReadReward, "+gold"), caps, guest hint and links. */
public class InfoDetailActivityTest extends AppTestCase {

    private static final String A101 = "https://news.example/a/101";

    /**
     * ProgressController is a singleton whose listener and run would otherwise carry over from the
     * previous test, so it is cleared and restarted before each one.
     */
    @Before
    public void freshReader() {
        ProgressController.getInstance().setProgressListener(null);
        ProgressController.getInstance().start(100_000, 1);
        idle(200);
    }

    /**
     * The userId extra is read from Constants when called, so it must follow signIn for a
     * signed-in reader.
     */
    private static InfoDetailActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra("url", url).putExtra("userId", Constants.userId).putExtra("source", "1");
        return start(InfoDetailActivity.class, intent);
    }

    /**
     * A down at y=300 and an up at y=100, 100 ms later, make an upward swipe on the WebView.
     */
    private static void swipe(View web) {
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    @Test
    public void readingTheArticleEarnsGold() {
        signIn(USER);
        // A 20-second read rule makes the bar fill over 20 seconds of reading.
        backend.data().getAsJsonObject("read").addProperty("seconds", 20);
        InfoDetailActivity screen = open(A101);
        ProgressBar bar = screen.findViewById(R.id.progressBar);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_login_hint).getVisibility());
        await(() -> bar.getProgress() > 0);
        // After ten idle seconds the bar stands at exactly half of its max, and no gold has been
        // paid yet, so the balance is still 1000.
        idle(10_000);
        assertEquals(bar.getMax() / 2, bar.getProgress());
        assertEquals(1000, backend.user(USER).gold);
        await(() -> !backend.user(USER).dayReads.isEmpty());

        // The swipe counts as reading, and ten more seconds complete the bar.
        swipe(screen.findViewById(R.id.wv_content));
        idle(10_000);
        await(() -> text(screen.getWindow().getDecorView(), R.id.tv_coin_num).equals("+10"));
        Store.User user = backend.user(USER);
        // A full bar pays 10 gold, taking the balance from 1000 to 1010, and writes a
        // reading-reward line to the gold log.
        assertEquals(1010, user.gold);
        Store.Line line = user.goldLog.get(user.goldLog.size() - 1);
        assertEquals("阅读奖励", line.action);
        assertEquals("+10金币", line.describe);
        // Once paid, the per-article cap hint shows and the progress bar is hidden.
        assertEquals("阅读本篇文章已达到奖励次数上限", text(screen.findViewById(R.id.ll_hint), R.id.tv_hint));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aRewardedArticleAndAFullDayEarnNoMore() {
        signIn(USER);
        // One reward per day, and the call below rewards A101 directly, so the article's cap and
        // the day's cap are both reached before any screen opens.
        backend.data().getAsJsonObject("read").addProperty("perDay", 1);
        RetrofitManager.create(InfomationApi.class).readReward("ReadReward", CryptUtil.md5(A101), "1").blockingFirst();
        String[] urls = {A101, "https://news.example/a/102"};
        String[] hints = {"阅读本篇文章已达到奖励次数上限", "今日阅读奖励已达上限"};
        for (int i = 0; i < urls.length; i++) {
            // A101 shows the per-article hint and a102 the daily one; in both, forty seconds pass
            // with the bar still at 0.
            InfoDetailActivity screen = open(urls[i]);
            View hint = screen.findViewById(R.id.ll_hint);
            await(() -> hint.getVisibility() == View.VISIBLE);
            assertEquals(hints[i], text(hint, R.id.tv_hint));
            idle(40_000);
            assertEquals(0, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        }
        // 1010 is the starting 1000 plus the single reward from the direct call, so neither screen
        // paid anything.
        assertEquals(1010, backend.user(USER).gold);
    }

    @Test
    public void aGuestGetsTheHintAndNoProgressUntilLogin() {
        InfoDetailActivity screen = open(A101);
        ProgressBar bar = screen.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_login_hint).getVisibility());
        // A guest gets no progress at all, even after forty seconds.
        idle(40_000);
        assertEquals(0, bar.getProgress());

        signIn(USER);
        // Posting the LOGIN event makes the open screen hide the hint and start progress without
        // being reopened.
        EventBus.getDefault().post(new MessageEvent(Message.LOGIN, "notifyLogin"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_login_hint).getVisibility());
        await(() -> bar.getProgress() > 0);
    }

    @Test
    public void anExpiredSessionLogsOutAndReloadsTheChannels() {
        signIn(USER);
        // Saving the order 2,1 gives the signed-in user the tabs 科技,推荐, which tells them apart
        // from the default four.
        RetrofitManager.create(InfomationApi.class).saveChannels("SaveChannels", "[\"2\",\"1\"]").blockingFirst();
        InfoFragment info = InfoFragmentTest.openInfo();
        await(() -> InfoFragmentTest.tabs(info).equals("科技,推荐"));
        // An invalid token makes the article's requests fail as an expired session.
        Constants.token = "expired";
        open(A101);
        // Expiry signs the user out: the default channels return, userId and the stored private
        // key become empty, and a toast explains why.
        await(() -> InfoFragmentTest.tabs(info).equals("推荐,科技,体育,财经"));
        assertEquals("", Constants.userId);
        assertEquals("", SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex"));
        assertEquals("登录过期，请重新登录", lastToast());
    }

    @Test
    public void linksInTheArticleOpenTheirScreens() {
        InfoFragmentTest.openInfo();
        InfoDetailActivity screen = open(A101);
        WebView web = screen.findViewById(R.id.wv_content);
        assertEquals(A101, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // One link per route: a video link, an article link, the custom image scheme for the
        // gallery, and an ad.
        String[] links = {"https://news.example/v/8", "https://news.example/a/7", "haoliutec://image:https://img.example/p.jpg",
                "https://ads.example/9"};
        Class<?>[] screens = {VideoDetailActivity.class, InfoDetailActivity.class, GalleryActivity.class, AdActivity.class};
        for (int i = 0; i < links.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(web, links[i]));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        await(() -> backend.adClicks().size() > 0);
        assertEquals(1, backend.adClicks().size());
        // Only the ad link is reported, once, and the reported url is the MD5 of the link rather
        // than the link itself.
        assertEquals(CryptUtil.md5("https://ads.example/9"), backend.adClicks().get(0).get("url"));
    }
}
