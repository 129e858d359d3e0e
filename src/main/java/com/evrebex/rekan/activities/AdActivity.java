/*
 * Shows an ad or comment-detail page in a WebView. initView sets up the toolbar and a loading
 * image. initData configures the WebView and loads the url extra, then picks which stored script
 * to inject and installs three handlers: a chrome client for progress and title, a view client for
 * script injection and link interception, and a download listener. Downloads go through
 * AdActivityPermissionsDispatcher, which calls back download, onPermissionDenied or
 * onNeverAskAgain. download itself only posts an EventBus event for another component to handle.
 */
package com.evrebex.rekan.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the page given in the "url" extra in a WebView. After each page finishes it injects a
 * stored script, offers non-http links to other apps, and routes downloads through a storage
 * permission check below Q.
 */
public class AdActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    private String type = "";
    /**
     * Holds base64 text read from SharedPreferences. It is decoded only in onPageFinished, and an
     * empty value means no script is injected.
     */
    private String jsCode = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    public void initView() {

        //设置toolbar
        toolbar.setTitle("");
        // The toolbar title is blanked just above, so the action bar shows no title of its own
        // over tvTitle, which onReceivedTitle fills in.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Glide shows the loading drawable until onProgressChanged hides it.
        Glide.with(this).load(R.drawable.loading).into(ivLoading);
    }

    @Override
    public void initData() {
        WebSettings settings = wvContent.getSettings();
        // JavaScript must be on for the javascript: URL run in onPageFinished to work. DOM storage
        // serves pages that use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets some http content load inside https pages. The setting exists from API 21 on,
            // hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String mUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            type = intent.getStringExtra("type");
            LogUtil.i("广告url " + mUrl);
            wvContent.loadUrl(mUrl);
        }

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loader is hidden once progress passes 20 and the WebView is not INVISIBLE.
                // For example, 25 hides it and 20 does not. The null check covers callbacks that
                // arrive after the view fields have been cleared.
                if (newProgress > 20 && wvContent.getVisibility() != View.INVISIBLE) {
                    if (ivLoading == null) return;
                    ivLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Blank titles are ignored, so the last real title stays on screen.
                if (TextUtils.isEmpty(title)) return;
                if (tvTitle == null) return;
                tvTitle.setText(title);
            }
        };
        // 评论详情页与普通广告页注入不同的脚本
        if (mUrl.startsWith("https://m.uczzd.cn/webview/comment-detail?")) {
            // The comment-detail prefix selects the SpKeys.JS_COMMENT_DETAIL key; every other
            // URL uses SpKeys.JS_AD. Both default to "".
            jsCode = SpUtils.getString(this, SpKeys.JS_COMMENT_DETAIL, "");
        } else {
            jsCode = SpUtils.getString(this, SpKeys.JS_AD, "");
        }
        wvContent.setWebChromeClient(chromeClient);
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Returns early once the bound WebView field has been cleared, for example after
                // the activity is torn down.
                if (wvContent == null) return;
                LogUtil.i("广告    " + Utils.base64Decode(jsCode));
                // Runs after every page finish, redirects included. The stored text is decoded and
                // executed as a javascript: URL.
                if (!TextUtils.isEmpty(jsCode))
                    view.loadUrl("javascript:" + Utils.base64Decode(jsCode));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs not starting with "http" (custom app schemes, intent: links) are never
                // loaded in the WebView. The user gets a prompt instead, and returning true stops
                // the load. Both http and https URLs go to the default handling.
                if (!url.startsWith("http")) {
                    Utils.showOpenAppToast(view, url, new View.OnClickListener() {
                        @Override
                        public void onClick(View it) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // NEW_TASK lets the intent start from the view's context. Any
                                // failure, such as no app handling the scheme, is caught and only
                                // printed.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                view.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtil.i("shouldOverrideUrlLoading: " + url);
                    if (!url.startsWith("http")) {
                        Utils.showOpenAppToast(view, url, new View.OnClickListener() {
                            @Override
                            public void onClick(View it) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    view.getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

        };
        wvContent.setWebViewClient(webClient);
        wvContent.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty download URLs are dropped before any permission request is made.
                if (TextUtils.isEmpty(url)) return;
                // Below Q, download runs only once both storage permissions are held, possibly
                // after the permission dialog.
                AdActivityPermissionsDispatcher.downloadWithPermissionCheck(AdActivity.this, url);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity when there is no
        // earlier page.
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 页面销毁后释放内存
     */
    @Override
    protected void onDestroy() {
        if (wvContent != null) {
            // Loading is stopped and the WebView destroyed before super.onDestroy, so no page
            // callbacks keep running against a finished activity.
            wvContent.stopLoading();
            wvContent.destroy();
        }
        super.onDestroy();

    }

    /**
     * Called only through AdActivityPermissionsDispatcher once the check passes. It does not
     * download anything itself: it posts Message.DOWNLOAD with the URL under the key
     * "downloadUrl".
     */
    void download(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("downloadUrl", url);
        EventBus.getDefault().post(new MessageEvent(Message.DOWNLOAD, map));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result has to be forwarded, or a download waiting on the permission dialog would
        // never run or report a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        AdActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //权限被拒绝
    void onPermissionDenied() {
        // Used when the user denies the request but can still be asked again later.
        Toast.makeText(AdActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }

    //权限请求被拒后拒绝询问
    void onNeverAskAgain() {
        // Used when the denial came with "never ask again", so the user is sent to the settings
        // instead.
        Utils.showNeverAskAgain(this, "应用权限被拒绝,请在设置中开启手机存储权限");
    }
}
