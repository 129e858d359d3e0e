/*
 * Shows a web page in a WebView and intercepts each link the page tries to leave by. The starting
 * URL comes from the "url" argument. Links under that URL load in place. Other links are sorted by
 * two regular expressions into a news detail screen, a video detail screen or an ad screen. Images
 * stay blocked until a page finishes, and then an optional script stored in preferences is run on
 * it.
 */
package com.evrebex.rekan.fragments.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.base.BaseLazyFragment;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;

import java.util.regex.Pattern;

/**
 * @ClassName InfoH5Fragment
 */
public class InfoH5Fragment extends BaseLazyFragment {

    private WebView wv_content;
    /**
     * Prefix that decides which links stay inside this WebView.
     */
    private String urlInit;
    private Pattern patternNews;
    private Pattern patternVideo;

    @Override
    public void initView(View view) {
        wv_content = view.findViewById(R.id.wv_content);
    }

    @Override
    public void initData() {
        urlInit = getArguments().getString("url");

        WebSettings settings = wv_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Network images are held back so text renders first; onPageFinished lifts the block
        // through the same settings object.
        settings.setBlockNetworkImage(true);

        wv_content.loadUrl(urlInit);

        // Both patterns are stored base64-encoded in preferences, and the built-in defaults are
        // used when nothing is stored.
        String regexNews = SpUtils.getString(mActivity, SpKeys.REGEX_NEWS_DETAIL, Constants.REGEX_NEWS_DEF);
        String regexVideo = SpUtils.getString(mActivity, SpKeys.REGEX_VIDEO_DETAIL, Constants.REGEX_VIDEO_DEF);

        // Compiled once per initData call, before the client that reads them is attached.
        patternNews = Pattern.compile(Utils.base64Decode(regexNews));
        patternVideo = Pattern.compile(Utils.base64Decode(regexVideo));

        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.i("shouldOverrideUrlLoading: " + url);

                // Returning the default lets the WebView load the link itself. Every other branch
                // opens a new screen and returns true, so this page does not navigate. Order
                // matters: a link that matches both patterns opens as news.
                if (url.startsWith(urlInit)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (patternNews.matcher(url).find()) {
                    Intent intent = new Intent(mActivity, InfoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("userId", Constants.userId);
                    intent.putExtra("source", "2");
                    mActivity.startActivity(intent);
                } else if (patternVideo.matcher(url).find()) {
                    Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "video");
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, AdActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页渲染结束后再加载图片
                settings.setBlockNetworkImage(false);

                // An empty stored value skips injection. Otherwise the decoded script runs through
                // a javascript: URL after every page finish.
                String js = SpUtils.getString(mActivity, SpKeys.JS_NEWS, "");
                if (!TextUtils.isEmpty(js)) {
                    view.loadUrl("javascript:" + Utils.base64Decode(js));
                }
            }
        });

    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_info_h5;
    }
}
