/*
 * Shares a web page to QQ, QZone, WeChat or WeChat Moments through ShareSDK, and after a
 * successful share it may ask the server for a reward. share() builds the share parameters, maps
 * the platform string to a ShareSDK platform and registers this singleton as the listener. The
 * result then arrives in onComplete, onError or onCancel, where onComplete reads the isInvite flag
 * that share() set. authorize() uses the same SDK for login: it drops any saved authorization,
 * then fetches user data with the caller's listener. Every one of the three callbacks clears the
 * ResHelper cache.
 */
package com.evrebex.rekan.utils;

import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.apis.ActivityApi;
import com.mob.tools.utils.ResHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, so a single listener object and its isInvite flag serve the callbacks of
 * every share.
 */
public class ShareUtil implements PlatformActionListener {

    private static final ShareUtil ourInstance = new ShareUtil();
    // a share using the default logo image is an invite and earns no reward
    private boolean isInvite = false;
    public static ShareUtil getInstance() {
        return ourInstance;
    }

    private ShareUtil() {
    }

    public void share(String platform, String title, String text, String shareUrl, String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Only an exact match with the default logo URL counts as an invite. A null or empty
        // imagePath gives isInvite false, even though the logo is then used as the image below.
        if (!TextUtils.equals(imagePath, "http://file.app-assets.example/logo.png")) {
            isInvite = false;
        } else {
            isInvite = true;
        }
        sp.setTitle(title);
        sp.setText(text);//分享文本
        sp.setTitleUrl(shareUrl);  //网友点进链接后，可以看到分享的详情
        sp.setUrl(shareUrl);
        if (TextUtils.isEmpty(imagePath)) {
            sp.setImageUrl("http://file.app-assets.example/logo.png");
        } else {
            sp.setImageUrl(imagePath);
        }
        // A web page share sends a link card built from the title, text, URL and image set above.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform sharePlatform = null;
        // A switch on a String throws NullPointerException when platform is null. Any name not
        // listed leaves sharePlatform null, so the method returns below without sharing.
        switch (platform) {
            case "QZone":
                //QZone.NAME  ：调起QZone分享
                sharePlatform = ShareSDK.getPlatform(QZone.NAME);
                break;
            case "QQ":
                sharePlatform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case "Wechat":
                sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "WechatMoments":
                sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            // Copies the link to the clipboard only. sharePlatform stays null, so no callback fires and
            // no toast or reward follows.
            case "Link":
                Utils.copyToClipboard(shareUrl);
                break;
        }
        if (sharePlatform == null)
            return;
        //执行图文分享
        sharePlatform.setPlatformActionListener(this); // 设置分享事件回调
        // The share runs asynchronously; its outcome comes back only through the callbacks below.
        sharePlatform.share(sp);
    }

    /**
     * The platform name goes straight to ShareSDK.getPlatform, unlike share(), which maps its own
     * short names. An unknown name returns with nothing done.
     */
    public void authorize(String platform, PlatformActionListener listener) {
        Platform sharePlatform = ShareSDK.getPlatform(platform);
        if (sharePlatform == null) {
            return;
        }
        if (sharePlatform.isAuthValid()) { //是否已经授权
            sharePlatform.removeAccount(true); //移除授权状态和本地缓存，下次授权会重新授权
        }
        sharePlatform.setPlatformActionListener(listener);
        // The user data reaches the caller's listener, not this class's callbacks, because that
        // listener replaced this one just above.
        sharePlatform.showUser(null); // 获取用户资料
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.i("分享onComplete: " + hashMap);
        Toast.makeText(MyApplication.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        // The reward request needs both a non-invite share and a positive Constants.shareCount.
        // For example, with shareCount 0 the success toast still shows, but no request is sent.
        if (!isInvite && Constants.shareCount > 0) {
            exchangeReward("3");
        }
        try {
            // The cache clear sits inside a catch of Throwable, so any failure is printed and does
            // not escape into the SDK callback.
            ResHelper.clearCache(MyApplication.getContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // This path shows no toast; the error is only logged.
        LogUtil.i("分享onError: " + throwable.getMessage());
        try {
            ResHelper.clearCache(MyApplication.getContext());
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(MyApplication.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
        LogUtil.i("分享onCancel: ");
        try {
            ResHelper.clearCache(MyApplication.getContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so the Toast and the
     * EventBus post happen on the UI thread.
     */
    private void exchangeReward(String type) {
        RetrofitManager.create(ActivityApi.class)
                .exchangeReward("ExchangeReward", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        LogUtil.i("onError: type=" + type);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            // A response without a boolean "result" or a string "message" throws
                            // JSONException. It is caught below, so neither a refresh nor a toast
                            // follows.
                            JSONObject json = new JSONObject(data);
                            boolean result = json.getBoolean("result");
                            String message = json.getString("message");
                            if (result) {
                                // The MINE_REFRESH event is posted only when the server reports
                                // success, but the server's message is shown in either case.
                                EventBus.getDefault().post(new MessageEvent(Message.MINE_REFRESH, null));
                            }
                            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
