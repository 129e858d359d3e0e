/*
 * Runs the launch screen: it fetches the app's init data, caches it, then sends the user to the
 * guide on first run, to a splash ad when the server asks for one, or straight to MainActivity.
 * When an ad shows, a handler counts tvTimer down once a second and then calls startMain; tapping
 * the timer does the same at once. onPause and onStop clear pending ticks, and onResume restarts
 * them while the timer is visible, or goes to MainActivity if an ad was clicked.
 */
package com.evrebex.rekan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.IndexApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.config.TTAdManagerHolder;
import com.evrebex.rekan.entities.InitEntity;
import com.evrebex.rekan.utils.CacheUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.Constants;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    private SplashAD splashAD;
    /**
     * Set when an ad is clicked so that the next onResume goes to MainActivity instead of resuming
     * the countdown.
     */
    private boolean mForceGoMain;
    /**
     * Seconds left on the skip timer; loadTTAd also uses it for the ad load timeout as count *
     * 1000 ms.
     */
    private int count = 5;
    /**
     * Becomes true as soon as getNetData runs; from then on back presses are ignored.
     */
    private boolean granted = false;
    private Dialog dialog;
    /**
     * Message 1 is the one-second tick. Starting from 5, the text reads 5s, then 4s down to 0s one
     * second apart, and the tick after 0s, six seconds in, calls startMain. The handler uses the
     * looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (count >= 1) {
                    count--;
                    tvTimer.setText("跳过广告" + count + "s");
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    startMain();
                }
            }
        }
    };

    @Override
    public int setLayoutId() {
        // When the launcher starts this activity again on top of a task that already has screens,
        // it finishes itself so the existing screen stays in front; the layout id is still
        // returned.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
        return R.layout.activity_splash;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initView() {
        tvTimer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Location lookup and cache clearing run before the init request; getNetData is called
        // directly here, not through SplashActivityPermissionsDispatcher.
        Utils.getLocation(this);
        CacheUtil.clearAllCache(this);
        getNetData();
    }

    void getNetData() {
        // Set before the request so back presses stop working while the splash decides where to
        // go.
        granted = true;
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        RetrofitManager.create(IndexApi.class)
                .init("Init")
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<InitEntity>() {
                    @Override
                    public void onSuccess(InitEntity entity) {
                        if (entity.isResult()) {
                            // The whole entity is cached as JSON on every successful init, before
                            // any navigation.
                            SpUtils.putString(SplashActivity.this, SpKeys.INIT_DATA, JSON.toJSONString(entity));
                            // The guide is shown only once: the flag is set before leaving, so
                            // later launches take the ad branch.
                            if (!SpUtils.getBoolean(SplashActivity.this, SpKeys.IS_GUIDE, false)) {
                                SpUtils.putBoolean(SplashActivity.this, SpKeys.IS_GUIDE, true);
                                Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                                intent.putExtra("flag", entity.getFlag());
                                intent.putExtra("initEntity", entity);
                                startActivity(intent);
                                finish();
                            } else {
                                // showPoster must equal "1" for an ad; the stored ad code id is
                                // read back in loadTTAd.
                                if (TextUtils.equals(entity.getShowPoster(),"1")) {
                                    SpUtils.putString(SplashActivity.this, SpKeys.TTAD_SPLASH, entity.getPangolinOpenScreen());
                                    loadTTAd(entity);
                                }else {
                                    startMain();
                                }
                            }
                        } else {
                            startMain();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        startMain();
                    }
                });
    }

    /**
     * Falls back to the placeholder id when the stored one is missing or empty. The load may take
     * count * 1000 ms, which is 5000 ms because the countdown has not started yet; errors and
     * timeouts go to MainActivity.
     */
    private void loadTTAd(InitEntity entity) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        String codeId = SpUtils.getString(SplashActivity.this,SpKeys.TTAD_SPLASH,"YOUR_TT_SPLASH_CODE_ID");
        if (TextUtils.isEmpty(codeId)) codeId = "YOUR_TT_SPLASH_CODE_ID";
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                startMain();
            }

            @Override
            public void onTimeout() {
                LogUtil.i("onTimeout: 开屏广告加载超时");
                if (isFinishing()) return;
                startMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtil.i("onSplashAdLoad: 开屏广告请求成功");
                // A null ad, a finishing activity or a missing container returns without starting
                // the countdown or navigating.
                if (ad == null) {
                    return;
                }
                if (isFinishing()) return;
                if (null == flContainer) {
                    return;
                }
                View view = ad.getSplashView();
                flContainer.removeAllViews();
                flContainer.addView(view);
                //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                ad.setNotAllowSdkCountdown();

                // The handler countdown started here ends the ad after about six seconds; tapping
                // tvTimer ends it at once through onClick.
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText("跳过广告" + count + "s");
                handler.sendEmptyMessageDelayed(1, 1000);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.i("onAdClicked: 开屏广告点击");
                        // Does not navigate now; onResume reads the flag when the user returns.
                        mForceGoMain = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.i("onAdShow: 开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.i("onAdSkip: 开屏广告跳过");
                        startMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.i("onAdTimeOver: 开屏广告倒计时结束");
                        startMain();
                    }
                });
            }
        }, count * 1000);
    }

    /**
     * Reads the app and slot ids from preferences, falling back to the constants when either is
     * missing or empty, and shows the ad in flContainer with tvTimer as its skip view. Dismissal
     * goes to MainActivity; onNoAD only logs.
     */
    private void loadGDTAd() {
        String appId = SpUtils.getString(SplashActivity.this, SpKeys.GDT_APPID, Constants.GDT_APP_ID);
        if (TextUtils.isEmpty(appId)) appId = Constants.GDT_APP_ID;
        String splashId = SpUtils.getString(SplashActivity.this, SpKeys.GDT_SPLASH, Constants.GDT_SPLASH);
        if (TextUtils.isEmpty(splashId)) splashId = Constants.GDT_SPLASH;
        splashAD = new SplashAD(this, tvTimer, appId, splashId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.i("onADDismissed: ");
                startMain();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.i("onNoAD: " + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                LogUtil.i("onADPresent: ");
                // Starts the same handler countdown as the other ad path.
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText("跳过广告" + count + "s");
                handler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onADClicked() {
                mForceGoMain = true;
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtil.i("onADTick: ");
            }

            @Override
            public void onADExposure() {
                LogUtil.i("onADExposure: ");
            }
        }, 0);
        splashAD.fetchAndShowIn(flContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(SplashActivity.this);
        // A clicked ad takes priority; otherwise ticks cleared in onPause restart only when an ad
        // has made tvTimer visible.
        if (mForceGoMain) {
            startMain();
        } else if (handler != null && tvTimer.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Removing every message pauses the countdown at its current count, so time spent away
            // is not counted.
            handler.removeCallbacksAndMessages(null);
        }
        MobclickAgent.onPause(SplashActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    private void startMain() {
        // Finishing the splash keeps back presses in MainActivity from returning here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the handler is nulled so none reaches handleMessage
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_timer:
                // Pending ticks are stopped first so the countdown cannot also start MainActivity.
                handler.removeCallbacksAndMessages(null);
                startMain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only before getNetData has run; since initData calls it right away, back is
        // ignored on this screen in practice.
        if (!granted) {
            super.onBackPressed();
        }
    }

    /**
     * Shows a dialog with the given text. The left button cancels it and finishes this activity;
     * the right one opens this app's system settings page. Touching outside does not dismiss it,
     * and getNetData cancels it if it is still open.
     */
    private void grantDialog(Context context, String content, String btnLeftTxt, String btnRightTxt) {
        dialog = new Dialog(context, R.style.dialog_normal);
        View contentView = View.inflate(context, R.layout.dialog_grant, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // An empty left label keeps the layout's text, while the right label is set
        // unconditionally.
        if (!TextUtils.isEmpty(btnLeftTxt)) {
            tv_cancel.setText(btnLeftTxt);
        }
        tv_confirm.setText(btnRightTxt);
        tv_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                });
        tv_confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 270 dp is converted to pixels for the screen density before the width is applied.
        params.width = Utils.dip2px(context, 270);
        dialog.getWindow().setAttributes(params);
    }
}
