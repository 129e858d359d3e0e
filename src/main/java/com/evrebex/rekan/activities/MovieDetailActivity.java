/*
 * Shows a web page in a WebView as either a video detail or a movie detail screen, chosen by the
 * intent's "type" extra, and reacts to what the page does. initData loads the URL, picks a stored
 * script to inject after each page load and installs the clients that route navigation. In video
 * mode every tapped link opens another activity. In movie mode a custom-scheme link sends a reward
 * request whose result pops up a coin count. Requests matching patternVideo update shareUrl, which
 * the share button passes on. Full-screen video from the page swaps the content for a container
 * and toggles orientation through fullScreen, which page scripts can also call through a
 * JavaScript bridge.
 */
package com.evrebex.rekan.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.MovieApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.ShareDialog;
import com.evrebex.rekan.utils.ShareUtil;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailActivity extends BaseActivity {

    private WebView wv_content;
    /**
     * Script text read in initData from preferences under a key chosen by type; an empty string
     * means onPageFinished injects nothing beyond its fixed line.
     */
    private String jsCode = "";
    private WebSettings settings;
    private RelativeLayout rl_content;
    private ImageView iv_loading;
    private LinearLayout ll_coin;
    private TextView tv_coin_num;
    private Toolbar toolbar;
    private FrameLayout fl_container;
    private TextView tv_title;
    private ImageView iv_share;
    /**
     * Starts as the loaded URL and is replaced by each later intercepted request that patternVideo
     * matches, so sharing sends the most recent match.
     */
    private String shareUrl = "";
    /**
     * Used both to pick shareUrl and, in video mode, to decide whether a tapped link opens
     * VideoDetailActivity or AdActivity.
     */
    private Pattern patternVideo;
    private String title = "";
    /**
     * "video" selects video mode; any other value, including null, behaves as movie mode in every
     * check below.
     */
    private String type;
    /**
     * Sent with each reward request alongside the uid taken from the reward URL.
     */
    private String mid;

    @Override
    public int setLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        wv_content = findViewById(R.id.wv_content);
        tv_title = findViewById(R.id.tv_title);
        fl_container = findViewById(R.id.container);
        iv_share = findViewById(R.id.iv_share);
        rl_content = findViewById(R.id.rl_content);
        iv_loading = findViewById(R.id.iv_loading);
        ll_coin = findViewById(R.id.ll_coin);
        toolbar= findViewById(R.id.toolbar);
        tv_coin_num = findViewById(R.id.tv_coin_num);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieDetailActivity.this.finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.shareDialog(MovieDetailActivity.this,false,new ShareDialog.ShareCallback() {
                    @Override
                    public void itemClick(String val) {
                        ShareUtil.getInstance().share(val,tv_title.getText().toString(),"",shareUrl,"");
                    }
                });
            }
        });

        // JavaScript and DOM storage are enabled for the page and for the scripts injected in
        // onPageFinished.
        settings = wv_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // On Lollipop and later, http resources are allowed on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        iv_loading.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.loading).into(iv_loading);
    }

    @Override
    public void initData() {
        // The dialog is dismissed from onProgressChanged once progress passes 20, or stays until
        // then if the page never gets that far.
        showLoadingDialog();
        patternVideo = Pattern.compile(Constants.REGEX_VIDEO_DEF);
        Intent intent = getIntent();
        // Without an intent nothing is loaded and type stays null, which falls through to movie
        // mode below.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            mid = intent.getStringExtra("mid");
            LogUtil.i("initData: mid="+ mid);
            type = intent.getStringExtra("type");
            shareUrl = url;
            wv_content.loadUrl(url);
        }
        // Video mode shows the share button and reads the video-detail script; movie mode leaves
        // the button as laid out and reads the movie script.
        if (TextUtils.equals(type,"video")) {
            title = "视频详情";
            iv_share.setVisibility(View.VISIBLE);
            jsCode = SpUtils.getString(this, SpKeys.JS_VIDEO_DETAIL, "");
        }else {
            title = "电影详情";
            jsCode = SpUtils.getString(this, SpKeys.JS_MOVIE, "");
        }
        // 设置WebChromeClient，处理加载进度、标题和全屏播放
        WebChromeClient webChrome = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // This fires repeatedly as progress runs up to 100, so the dialog is dismissed on
                // every update above 20, for example at 21 and again at 100.
                if (newProgress > 20) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty page titles are skipped so the toolbar keeps its previous text.
                if (TextUtils.isEmpty(title)) return;
                tv_title.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                LogUtil.i("onShowCustomView: ");
                // fullScreen flips whatever the current orientation is, so this call and the one
                // in onHideCustomView pair up: starting in portrait, the video goes landscape on
                // show and back to portrait on hide.
                fullScreen();
                rl_content.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                fl_container.setVisibility(View.VISIBLE);
                // The page's video view lives in fl_container only while shown; onHideCustomView
                // removes it again.
                fl_container.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                LogUtil.i("onHideCustomView: ");
                fullScreen();
                toolbar.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.VISIBLE);
                fl_container.setVisibility(View.GONE);
                fl_container.removeAllViews();
                super.onHideCustomView();
            }
        };
        wv_content.setWebChromeClient(webChrome);
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iv_loading.setVisibility(View.GONE);
                // Runs after every page load, including later pages in the same WebView; the
                // stored script follows only when jsCode is non-empty and is decoded with
                // Utils.base64Decode on each load.
                view.loadUrl("javascript:document.getElementsByClassName('_2LOah')[0].hidden=true");
                if (!TextUtils.isEmpty(jsCode)) {
                    view.loadUrl("javascript:" + Utils.base64Decode(jsCode));
                    LogUtil.i("onPageFinished: "+Utils.base64Decode(jsCode));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //控制网页在webview中打开
                if (!TextUtils.equals(type,"video")) {
                    if (url.startsWith("rekan://tec?")) {
                        movieReward(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // In video mode every navigation is consumed and handed to a new activity instead
                // of this WebView.
                overrideUrlLoading(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This callback runs off the main thread for every resource request, not only for
                // page navigations.
                LogUtil.i("shouldInterceptRequest: url="+url);
                // In video mode, a request to the host checked here that carries from=detail but
                // has no /detail/ path closes this screen.
                if (TextUtils.equals(type,"video")&&url.startsWith("https://cpu.baidu.com")&&!url.contains("/detail/")&&url.contains("from=detail")) {
                    finish();
                }
                // Any request, including images or scripts, that matches the pattern becomes the
                // share target.
                if (patternVideo.matcher(url).find()) {
                    shareUrl = url;
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        // Exposes fullscreen() to page scripts as onClick.fullscreen(); bridge calls arrive on a
        // background thread, so the toggle is posted to the UI thread.
        wv_content.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void fullscreen() {
                        runOnUiThread(() -> fullScreen());
                    }
                },
                "onClick");

        /**************************分享正则******************************/
        patternVideo = Pattern.compile(Utils.base64Decode(SpUtils.getString(this, SpKeys.REGEX_MOVIE_DETAIL, Constants.REGEX_VIDEO_DEF)));
    }

    private void movieReward(String url) {
        String uid = Uri.parse(url).getQueryParameter("uid");
        RetrofitManager.create(MovieApi.class)
                .movieReward("MovieReward",uid,mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String,Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(MovieDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String,Object> entity) {
                        try {
                            // Each key read here must be present: a missing one throws
                            // JSONException, which is only printed, so the user sees neither coins
                            // nor a toast. message is read before result is checked, so even a
                            // successful response needs it.
                            JSONObject jsonObject = new JSONObject(entity);
                            boolean result = jsonObject.getBoolean("result");
                            String message = jsonObject.getString("message");
                            if (result) {
                                String gold = jsonObject.getString("gold");
                                // For example gold "10" shows "+10" before ll_coin pops up.
                                tv_coin_num.setText("+" + gold);
                                Utils.popupCoin(ll_coin);
                            }else {
                                Toast.makeText(MovieDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Decides from the current configuration rather than a stored flag: portrait requests
     * landscape and hides the toolbar, anything else requests portrait and shows it.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toolbar.setVisibility(View.GONE);
            //全屏逻辑
            Log.i("ToVmp", "横屏");
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toolbar.setVisibility(View.VISIBLE);
            //退出全屏逻辑
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps the force-not-fullscreen window flag for the fullscreen flag and hides
        // the toolbar; portrait reverses both. Other orientations leave the window unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                MovieDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                MovieDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                toolbar.setVisibility(View.GONE);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                MovieDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                MovieDetailActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                toolbar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reached only in video mode. A URL matching patternVideo opens VideoDetailActivity in video
     * mode; any other URL opens AdActivity with just the URL.
     */
    private void overrideUrlLoading(String url) {
        LogUtil.i("拦截视频url: url="+url);
        if (patternVideo.matcher(url).find()) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", "video");
            startActivity(intent);
        } else {
            Intent intent = new Intent(MovieDetailActivity.this, AdActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity is torn down; the null check covers destruction
        // before initView assigned it.
        if (wv_content != null) {
            wv_content.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is nothing to
        // go back to.
        if (wv_content != null && wv_content.canGoBack()) {
            wv_content.goBack();
            return;
        }
        super.onBackPressed();
    }

}
