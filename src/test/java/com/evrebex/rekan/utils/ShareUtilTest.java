/*
 * Opens InfoDetailActivity for article 101 as the signed-in user, waits until Constants.shareCount
 * reaches 1, and shares the article twice through the share dialog. The first share, to WeChat,
 * shows the reward toast. The second, to QQ, shows the already-claimed toast, so the reward is
 * counted per article and not per platform. The backend's goldLog must hold exactly one share
 * entry.
 */
package com.evrebex.rekan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.info.InfoDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ShareDialog → ShareUtil → the share platform; an article share earns ExchangeReward type 3 once. */
public class ShareUtilTest extends AppTestCase {

    /**
     * The share dialog is a popup window; after 100 ms of idling this returns the content view of
     * the latest one.
     */
    private static View dialog() {
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void shareArticle(InfoDetailActivity detail, int platform, String toast) {
        detail.findViewById(R.id.iv_share).performClick();
        WebView web = detail.findViewById(R.id.wv_content);
        // Answers the JavaScript the page ran when share was tapped; the value is JSON, so the
        // image URL comes as a quoted string.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"https://img.example/101.jpg?v=1\"");
        dialog().findViewById(platform).performClick();
        await(() -> toast.equals(lastToast()));
    }

    @Test
    public void articleShareEarnsTheRewardOnce() {
        Application app = RuntimeEnvironment.getApplication();
        signIn(USER);
        InfoDetailActivity detail = start(InfoDetailActivity.class, new Intent(app, InfoDetailActivity.class)
                .putExtra("url", "https://news.example/a/101").putExtra("userId", Constants.userId).putExtra("source", "1"));
        // Sharing before the count reaches 1 would run before the article's share state is loaded.
        await(() -> Constants.shareCount == 1);
        shareArticle(detail, R.id.ll_share_wechat, "分享文章奖励+50金币");
        shareArticle(detail, R.id.ll_share_qq, "该奖励已领取过");
        assertEquals(1, backend.user(USER).goldLog.stream().filter(l -> l.action.equals("分享文章奖励")).count());
    }
}
