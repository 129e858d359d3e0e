/*
 * Shows one article in a WebView and pays reading rewards as the reader scrolls. For a logged-in
 * user the reading rule is fetched for the MD5 of the article URL, and parseData stores the caps
 * and starts the shared ProgressController. Its ticks fill progressBar, and a tick at or beyond
 * the screen width calls readReward. popupCoin then bumps the local counts and hides the bar when
 * a cap is hit, which stops onResume and the touch listener from restarting progress. Tapped links
 * never load in place: overrideUrlLoading routes each to a new article screen, a video screen, a
 * gallery, an ad screen or an outside app.
 */
package com.evrebex.rekan.activities.info;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.apis.InfomationApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.utils.AdDotUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.CryptUtil;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.ProgressController;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.ShareDialog;
import com.evrebex.rekan.utils.ShareUtil;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.CustomWebview;
import com.evrebex.rekan.views.StrokeTextView;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the share icon, the login hint and the hint's close icon all go through the single
 * onClick below.
 */
public class InfoDetailActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private CustomWebview wv_content;
    private TextView tv_title;
    private ImageView iv_share;
    private LinearLayout ll_coin;
    private ImageView iv_loading;
    private StrokeTextView tv_coin_num;
    private TextView tv_hint;
    private LinearLayout ll_hint;
    /**
     * Created only in readLog, so it stays null for a visitor who was not logged in when the
     * screen opened; onDestroy checks for null before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Per-article reward cap from the rule; parseData and popupCoin compare count against it.
     */
    private int readTCount;         //奖励次数
    private int readTotalCount;     //每日阅读奖励上限
    private int readAvgTime;        //进度条匀速时间
    private String url;             //文章路径
    /**
     * Starts as the opened URL and is replaced by the latest resource request matching the news
     * pattern, so sharing uses the most recent match.
     */
    private String shareUrl = "";   //分享直链路径
    /**
     * Rewards already earned on this article, seeded from the rule and incremented in popupCoin so
     * the caps apply without a refetch.
     */
    private int count = 0;          //阅读次数
    /**
     * Rewards earned across articles, compared with readTotalCount in the same way as count.
     */
    private int totalCount;
    /**
     * Stays 0 until parseData computes it, which keeps onResume from starting progress before a
     * usable rule has arrived.
     */
    private int interval = 0;       //匀速进度间隔时间
    private int screenWidth;        //屏幕宽度
    private float downY = 0;        //按下时的Y坐标
    private String infoTitle = "";  //分享标题
    private Pattern patternNews;    //url匹配
    private Pattern patternVideo;   //url匹配
    private String jsCode = "";     //详情页注入的js
    private LinearLayout ll_login_hint;
    private ImageView iv_close_hint;
    /**
     * Overwritten from the intent in initData; if the extra is absent it becomes null, and every
     * TextUtils.equals(source, "1") test then fails.
     */
    private String source = "1";

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress resumes only if the rule set both values and the bar is still visible;
        // popupCoin hides the bar once a cap is reached, so progress stays stopped after
        // returning.
        if (interval > 0 && readAvgTime > 0 && progressBar.getVisibility() == View.VISIBLE) {
            ProgressController.getInstance().start(interval, readAvgTime);
        }
        // onPause clears the listener, so it must be attached again here or ticks after a resume
        // would neither move the bar nor trigger a reward.
        ProgressController.getInstance().setProgressListener(new ProgressController.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                // The bar's max is the screen width, set in initData, so this fires readReward
                // when the bar is full; screenWidth > 0 guards against ticks before the width is
                // measured.
                if (screenWidth > 0 && progress >= screenWidth) {
                    readReward();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is paused and the listener detached while the screen is not in the foreground;
        // onResume restores both.
        ProgressController.getInstance().pause();
        ProgressController.getInstance().setProgressListener(null);
    }

    @Override
    public void initView() {
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        progressBar = findViewById(R.id.progressBar);
        wv_content = findViewById(R.id.wv_content);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        ll_coin = findViewById(R.id.ll_coin);
        iv_loading = findViewById(R.id.iv_loading);
        tv_coin_num = findViewById(R.id.tv_coin_num);
        ll_hint = findViewById(R.id.ll_hint);
        tv_hint = findViewById(R.id.tv_hint);
        ll_login_hint = findViewById(R.id.ll_login_hint);
        iv_close_hint = findViewById(R.id.iv_close_hint);
        iv_share.setVisibility(View.VISIBLE);
        // Gives the coin count a glow by drawing a blurred shadow with no offset.
        tv_coin_num.setShadowLayer(25, 0, 0, Color.parseColor("#FFEF9900"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three views route to onClick below, while the toolbar's back arrow just finishes
        // the screen.
        ll_login_hint.setOnClickListener(this);
        iv_close_hint.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        MobclickAgent.onEvent(this, "news_detail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // After a login elsewhere, the rule fetch that returned early for an anonymous visitor is
        // retried; it hides the login hint and may start progress.
        if (event.type == Message.LOGIN) {
            LogUtil.i("详情 登陆");
            //登陆readRule接口
            getNetData();
        }
    }

    @Override
    public void initData() {
        screenWidth = Utils.getScreenWidth(this);
        // Progress is measured in screen-width pixels, so the reward threshold used by both
        // listeners equals this max.
        progressBar.setMax(screenWidth);

        WebSettings webSettings = wv_content.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS article page load HTTP images and scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_content.setVerticalScrollBarEnabled(true);
        wv_content.setHorizontalScrollBarEnabled(false);
        initLongClick();

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // Seed for the share link until shouldInterceptRequest sees a request matching the
            // news pattern.
            shareUrl = url;
            source = intent.getStringExtra("source");

            wv_content.loadUrl(url);

            // The hint appears only for anonymous visitors who have not dismissed it; isShownHint
            // lives in Constants, so closing it once hides it on later article screens too.
            if (TextUtils.isEmpty(Constants.userId) && !Constants.isShownHint) {
                ll_login_hint.setVisibility(View.VISIBLE);
            }

            // The read-log timer runs only for users logged in when the screen opens; a later
            // login triggers the rule fetch but not this timer.
            if (!TextUtils.isEmpty(Constants.userId)) {
                readLog();
            }
        }

        // These default patterns are replaced a few lines below by the ones read from preferences.
        patternNews = Pattern.compile(Constants.REGEX_NEWS_DEF);
        patternVideo = Pattern.compile(Constants.REGEX_VIDEO_DEF);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading image is hidden once the page passes 20 percent, not at completion.
                if (newProgress > 20) {
                    iv_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous toolbar title and share title stay in
                // place.
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                tv_title.setText(title);
                infoTitle = title;
            }
        };

        wv_content.setWebChromeClient(webChromeClient);
        jsCode = SpUtils.getString(this, SpKeys.JS_NEWS_DETAIL, "");
        // Stored patterns and script are base64-encoded; the defaults passed here go through the
        // same base64Decode before compiling.
        String regularNews = SpUtils.getString(this, SpKeys.REGEX_NEWS_DETAIL, Constants.REGEX_NEWS_DEF);
        String regularVideo = SpUtils.getString(this, SpKeys.REGEX_VIDEO_DETAIL, Constants.REGEX_VIDEO_DEF);
        patternNews = Pattern.compile(Utils.base64Decode(regularNews));
        patternVideo = Pattern.compile(Utils.base64Decode(regularVideo));

        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true in both overloads means the WebView never navigates by itself;
                // every link, including the image links injected below, goes to
                // overrideUrlLoading. On older platforms the String overload handles it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    overrideUrlLoading(view.getContext(), url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                overrideUrlLoading(view.getContext(), url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // WebView calls this for every resource request, off the main thread. A URL on
                // this host that carries from=detail but has no /detail/ path closes the screen.
                if (url.startsWith("https://cpu.baidu.com")) {
                    if (!url.contains("/detail/") && url.contains("from=detail")) {
                        finish();
                    }
                }
                // Any request matching the news pattern, sub-resources included, becomes the new
                // share URL; the last match wins.
                if (patternNews.matcher(url).find()) {
                    shareUrl = url;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Gives each image a click handler that navigates to the custom image scheme plus
                // its src; images flagged "ad" get one only when their parent is an anchor. That
                // navigation is caught by shouldOverrideUrlLoading and opens the gallery.
                view.loadUrl("javascript:(function(){" +
                        "var imgs=document.getElementsByTagName('img');" +
                        "var length=imgs.length;" +
                        "for(var i=0; i < length;i++){" +
                        "  img=imgs[i];" +
                        "  if(\"ad\" ==img.getAttribute(\"flag\")){" +
                        "    var parent = img.parentNode;" +
                        "    if(parent.nodeName.toLowerCase() != \"a\")" +
                        "    continue; " +
                        "}" +
                        "  img.onclick=function(){" +
                        "    window.location.href='haoliutec://image:'+this.src " +
                        "}" +
                        "} " +
                        "})()");

                // Caps every image at the page width and keeps its aspect ratio.
                view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {   var img = objs[i];      img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
                // Runs the stored extra script, if any, after the two built-in ones.
                if (!TextUtils.isEmpty(jsCode)) {
                    LogUtil.i("jscode=" + Utils.base64Decode(jsCode));
                    view.loadUrl("javascript:" + Utils.base64Decode(jsCode));
                }
            }
        });

        getNetData();

        ProgressController.getInstance().setProgressListener(new ProgressController.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                if (screenWidth > 0 && progress >= screenWidth) {
                    readReward();
                }
            }
        });

        wv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With the bar hidden after a cap, touches no longer drive progress; returning
                // false in every case leaves scrolling and taps to the WebView.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = event.getY();
                        // A vertical move of more than 10 pixels between down and up counts as a
                        // scroll and starts or resumes progress, while a plain tap does not.
                        // Example: down at 400 and up at 380 gives 20, which starts it.
                        if (Math.abs(upY - downY) > 10) {
                            //滑动开始
                            ProgressController.getInstance().start(interval, readAvgTime);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the WebView's selection menu with two actions, copy and search, which the listener
     * tells apart by their labels.
     */
    private void initLongClick() {
        List<String> actionList = new ArrayList<>();
        actionList.add("复制");
        actionList.add("搜索");
        wv_content.setActionList(actionList);
        wv_content.setActionSelectListener(new CustomWebview.ActionSelectListener() {
            @Override
            public void onClick(String title, String selectText) {
                LogUtil.i("选中的文本  " + selectText);
                if (TextUtils.isEmpty(selectText)) {
                    return;
                }
                if (TextUtils.equals(title, "复制")) {
                    Utils.copyToClipboard(selectText);
                } else if (TextUtils.equals(title, "搜索")) {
                    // The stored value becomes the from parameter, and the built-in default is
                    // used both when nothing is stored and when an empty string is stored. The
                    // selected text is URI-encoded into wd and also passed as the keyword extra.
                    String chargingString = SpUtils.getString(InfoDetailActivity.this, SpKeys.CHARGING_NAME, "1023235a");
                    Intent intent = new Intent(InfoDetailActivity.this, SearchResultActivity.class);
                    intent.putExtra("url", "https://www.baidu.com/s?from=" +
                            (TextUtils.isEmpty(chargingString) ? "1023235a" : chargingString) +
                            "&wd=" + Uri.encode(selectText));
                    intent.putExtra("keyword", selectText);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Picks the first page image whose src contains either image host and returns that
                // src as the share thumbnail.
                String script = "[...document.getElementsByTagName('img')].find((item) => item.src.search('publish-pic-cpu.baidu.com')>0||item.src.search('image.uczzd.cn')>0).src";
                // evaluateJavascript delivers the result JSON-encoded, so a string arrives wrapped
                // in quotes, which are stripped before sharing.
                wv_content.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        ShareDialog.shareDialog(InfoDetailActivity.this, false, new ShareDialog.ShareCallback() {
                            @Override
                            public void itemClick(String channel) {
                                // shareUrl and infoTitle are read when a channel is chosen, so
                                // they hold the latest matched URL and page title.
                                LogUtil.i("itemClick: " + shareUrl);
                                ShareUtil.getInstance().share(channel, infoTitle, "", shareUrl,
                                        TextUtils.isEmpty(value) ? "" : value.replaceAll("\"", ""));
                            }
                        });
                    }
                });
                break;
            case R.id.ll_login_hint:
                // A logged-in user tapping the hint dismisses it for good; an anonymous user is
                // sent to BonusDetailActivity.
                if (!TextUtils.isEmpty(Constants.userId)) {
                    Constants.isShownHint = true;
                    ll_login_hint.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(this, BonusDetailActivity.class));
                }
                break;
            case R.id.iv_close_hint:
                Constants.isShownHint = true;
                ll_login_hint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 阅读规则
     */
    private void getNetData() {
        // Anonymous visitors get no rule and so no progress; the LOGIN event calls this again
        // later.
        if (TextUtils.isEmpty(Constants.userId)) {
            return;
        }
        ll_login_hint.setVisibility(View.GONE);
        // The rule is keyed by the MD5 of the opened URL, not shareUrl, and the subscription is
        // dropped when the activity is destroyed.
        RetrofitManager.create(InfomationApi.class)
                .readRule("ReadRule", CryptUtil.md5(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        InfoDetailActivity.this.parseData(map);
                    }
                });
    }

    private void parseData(Map<String, Object> map) {
        LogUtil.i("阅读规则 == " + JSON.toJSONString(map));
        try {
            JSONObject json = new JSONObject(map);
            boolean isSuccess = json.getBoolean("result");
            if (!isSuccess) {
                return;
            }
            //阅读过文章
            count = json.getInt("count");
            //匀速进度条时间
            readAvgTime = json.getInt("readAvgTime");
            //阅读时长
            int readTime = Integer.parseInt(json.getString("readTime"));
            //是否开启阅读
            int readSwitch = Integer.parseInt(json.getString("readSwitch"));
            //单个文章阅读奖励次数上限
            readTCount = json.getInt("readTCount");
            //阅读奖励上限
            readTotalCount = json.getInt("readTotalCount");
            //总阅读次数
            totalCount = json.getInt("totalCount");
            //分享次数
            Constants.shareCount = json.getInt("shareCount");
            // With reading switched off the counters are still stored, but progress never starts.
            if (readSwitch == 0) {
                //关闭阅读
                return;
            }
            // count > 0 keeps an article with no rewards yet from being blocked, even when the cap
            // is 0.
            if (count > 0 && count >= readTCount) {
                tv_hint.setText("阅读本篇文章已达到奖励次数上限");
                showHint();
                return;
            }

            // readRewardClose lives in Constants, so the hint shows once, and later articles
            // return here silently without starting progress.
            if (totalCount > 0 && totalCount >= readTotalCount) {
                if (Constants.readRewardClose) {
                    return;
                }
                tv_hint.setText("今日阅读奖励已达上限");
                showHint();
                Constants.readRewardClose = true;
                return;
            }
            // Integer arithmetic, multiplied before dividing. Example: a 1080-pixel screen,
            // readAvgTime 100 and readTime 30 give 1080 * 100 / 30 = 3600.
            interval = screenWidth * readAvgTime / readTime;
            //开始进度条
            ProgressController.getInstance().start(interval, readAvgTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void readLog() {
        // Fires once after Constants.readTime seconds, with onTick doing nothing. Example:
        // readTime 15 gives 15000 ms.
        countDownTimer = new CountDownTimer(Constants.readTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Sent once, keyed by the MD5 of the opened URL, and both outcomes are only
                // logged; cancelling the timer in onDestroy before it fires keeps the request from
                // being made.
                RetrofitManager.create(InfomationApi.class)
                        .readLog("ReadLog", CryptUtil.md5(url))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<Map<String, Object>>() {
                            @Override
                            public void onError(String code, String message) {
                                LogUtil.i("onError: 上传阅读记录");
                            }

                            @Override
                            public void onSuccess(Map<String, Object> map) {
                                LogUtil.i("onResponse: 上传阅读记录");
                            }
                        });
            }
        };
        countDownTimer.start();
    }

    private void readReward() {
        // Called from the progress listener when the bar is full, with the opened URL's MD5 and
        // the source.
        RetrofitManager.create(InfomationApi.class)
                .readReward("ReadReward", CryptUtil.md5(url), source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        try {
                            JSONObject json = new JSONObject(map);
                            boolean isSuccess = json.getBoolean("result");
                            // message is read before the gold check, so a reply without it throws
                            // JSONException and neither the coin nor a toast appears.
                            String message = json.getString("message");
                            // A successful reply with gold shows it as, for example, "+10" and
                            // runs popupCoin; any other reply shows the server's message as a
                            // toast.
                            if (isSuccess && json.has("gold")) {
                                int gold = json.getInt("gold");
                                tv_coin_num.setText("+" + gold);
                                popupCoin();
                                return;
                            }
                            Toast.makeText(InfoDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void overrideUrlLoading(Context context, String url) {
        LogUtil.i("overrideUrlLoading: " + url);
        // Web links and the injected image links are handled inside the app; any other scheme goes
        // to an outside app.
        if (url.startsWith("http") || url.contains("haoliutec://image")) {
            if (url.contains("haoliutec://image")) {
                // Strips the 18-character prefix the injected script adds, a 9-letter scheme plus
                // "://" plus "image:", leaving the image's src.
                String imageUrl = url.substring(18, url.length());
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("imageUrl", imageUrl);
                startActivity(intent);
            } else {
                Matcher matcherNews = patternNews.matcher(url);
                Matcher matcherVideo = patternVideo.matcher(url);
                // News is checked before video, so a URL matching both opens as an article.
                if (matcherNews.find()) {
                    Intent intent = new Intent(context, InfoDetailActivity.class);
                    int refIndex = url.indexOf("ref_readid");
                    intent.putExtra("url", TextUtils.equals(source, "1") && refIndex > 0 ? url.substring(0, refIndex - 1) : url);
                    intent.putExtra("source", source);
                    context.startActivity(intent);

                } else if (matcherVideo.find()) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "video");
                    context.startActivity(intent);
                } else {
                    // Comment pages open in AdActivity without the ad tracking call below.
                    if (url.startsWith("https://m.uczzd.cn/webview/comment-detail?")) {
                        //评论页
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else {
                        //点击其他文章广告
                        LogUtil.i("overrideUrlLoading:  广告打点");
                        // Ad clicks are recorded before AdActivity opens, but only for source "1".
                        if (TextUtils.equals(source, "1")) {
                            AdDotUtil.adDotLocal("2", source, url);
                        }
                        Intent intent = new Intent(context, AdActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
            }
        } else {
            try {
                // Clearing component and selector leaves only intent-filter matching, and
                // BROWSABLE limits it to apps that accept links; a scheme no app handles throws,
                // and the exception is caught and logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void popupCoin() {
        // The local counts move forward so the next cap check uses current numbers without
        // refetching the rule.
        count++;
        totalCount++;
        // Same caps as parseData; on a hit progress is paused and the bar hidden, which also
        // disables the touch listener and the restart in onResume.
        if (count > 0 && count >= readTCount) {
            ProgressController.getInstance().pause();
            tv_hint.setText("阅读本篇文章已达到奖励次数上限");
            showHint();
            progressBar.setVisibility(View.GONE);
        }
        if (totalCount > 0 && totalCount >= readTotalCount) {
            // Guarded by readRewardClose, so the hint for the cap across articles shows once even
            // if several articles reach it.
            if (!Constants.readRewardClose) {
                ProgressController.getInstance().pause();
                tv_hint.setText("今日阅读奖励已达上限");
                showHint();
                Constants.readRewardClose = true;
                progressBar.setVisibility(View.GONE);
            }
        }
        // The coin animation runs whether or not a cap was just reached.
        Utils.popupCoin(ll_coin);
    }

    private void showHint() {
        ll_hint.setVisibility(View.VISIBLE);
        // Five keyframes over 5000 ms give four 1250 ms steps: alpha holds at 0.7 for 3750 ms,
        // then fades to 0 in the last 1250 ms. The view stays VISIBLE at alpha 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_hint, "alpha", 0.7f, 0.7f, 0.7f, 0.7f, 0.0f);
        objectAnimator.setDuration(5000);
        objectAnimator.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (wv_content != null) {
            // The WebView is first emptied and its history cleared, then detached from its parent,
            // and destroyed only after that removal.
            wv_content.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wv_content.clearHistory();

            ((ViewGroup) wv_content.getParent()).removeView(wv_content);
            wv_content.destroy();
            wv_content = null;
        }
        // Unregisters before super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
