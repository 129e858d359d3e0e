/*
 * Hosts a WebView that loads a URL taken from the fragment arguments and routes link taps out of
 * it. Links beginning with the current url stay in the WebView. Other links that match a regex
 * from SharedPreferences open VideoDetailActivity, and all remaining links open AdActivity.
 * Network images are blocked until the page finishes; then an optional script stored in
 * preferences is run in the page. The reload button calls getNetData, which fetches init data and,
 * when it carries a video URL, replaces url and reloads the page.
 */
package com.evrebex.rekan.fragments.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.VideoDetailActivity;
import com.evrebex.rekan.apis.IndexApi;
import com.evrebex.rekan.base.BaseFragment;
import com.evrebex.rekan.entities.InitEntity;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.evrebex.rekan.utils.Utils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends BaseFragment {


    private WebView wv_content;
    /**
     * Compiled once in initData and used by shouldOverrideUrlLoading to choose between the video
     * and ad screens.
     */
    private Pattern patternVideo;
    /**
     * Current page address: it is loaded into the WebView, used as the prefix for links that stay
     * inside it, and replaced by getNetData.
     */
    private String url = "";
    private LinearLayout ll_error;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View view) {
        wv_content = view.findViewById(R.id.wv_content);
        // Offsets the WebView by the status bar height; the cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wv_content.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        wv_content.setLayoutParams(layoutParams);
        ll_error = view.findViewById(R.id.ll_error);
        view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData();
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to "" when the argument is absent.
            url = arguments.getString("url", "");
        }
        // With no URL the error panel replaces the WebView, though the WebView is still configured
        // below.
        if (TextUtils.isEmpty(url)) {
            ll_error.setVisibility(View.VISIBLE);
            wv_content.setVisibility(View.GONE);
        }
        WebSettings settings = wv_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Images stay blocked while the page loads and are unblocked in onPageFinished.
        settings.setBlockNetworkImage(true);
        wv_content.loadUrl(url);
        // The pattern is read from preferences, or Constants.REGEX_VIDEO_DEF when unset, decoded
        // with Utils.base64Decode and compiled; an invalid pattern throws PatternSyntaxException
        // here.
        patternVideo = Pattern.compile(Utils.base64Decode(SpUtils.getString(mActivity, SpKeys.REGEX_VIDEO_DETAIL, Constants.REGEX_VIDEO_DEF)));
        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("shouldOverrideUrlLoading: " + url);
                // The outer field is needed because the parameter is also named url; links under
                // the current page load normally.
                if (url.startsWith(VideoFragment.this.url))
                    return super.shouldOverrideUrlLoading(view, url);
                Matcher videoMatcher = patternVideo.matcher(url);
                // find() accepts a match anywhere in the link, not only a full match.
                if (videoMatcher.find()) {
                    Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", "video");
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, AdActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                }
                // Returning true cancels navigation in this WebView, so the link opens only in the
                // started activity.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pairs with onPageCommitVisible, which hides the dialog once content is first
                // drawn, before onPageFinished.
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
                // settings is the instance captured from initData.
                settings.setBlockNetworkImage(false);
                String jsCode = SpUtils.getString(mActivity, SpKeys.JS_VIDEO, "");
                if (!TextUtils.isEmpty(jsCode)) {
                    jsCode = Utils.base64Decode(jsCode);
                    // The "javascript:" prefix makes loadUrl run the decoded script in the current
                    // page instead of navigating.
                    jsCode = "javascript:" + jsCode;
                    view.loadUrl(jsCode);
                }
            }
        });
    }

    /**
     * Reload path: the request is disposed at DESTROY_VIEW, and an error only shows a toast,
     * leaving the panels unchanged.
     */
    private void getNetData(){
        RetrofitManager.create(IndexApi.class).init("Init")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent((FragmentEvent.DESTROY_VIEW)))
                .subscribe(new CommonObserver<InitEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Toast.makeText(MyApplication.getContext(),errorMsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(InitEntity initEntity) {
                        LogUtil.i("onResponse: ");
                        if (initEntity.isResult()) {
                            // A successful response with an empty video URL changes nothing on
                            // screen.
                            if (!TextUtils.isEmpty(initEntity.getVideo_url())) {
                                url = initEntity.getVideo_url();
                                wv_content.loadUrl(url);
                                ll_error.setVisibility(View.GONE);
                                wv_content.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ll_error.setVisibility(View.VISIBLE);
                            wv_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
