// Stand-in for the Getui verification (GY) SDK: no network. init succeeds and reports a generated
// gyuid to the app's GyMessageReceiver; the invisible captcha passes with a generated gyuid and
// validate (random UUIDs); cloud SMS cannot send here, so it reports failure and the app sends its
// own code through its backend; no code of this SDK's is ever sent, so smsCodeVerify fails.
// Results come on the main thread, after the call returns.
package com.g.gysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GYManager {

    private static final GYManager INSTANCE = new GYManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public enum VerifyType {
        CLOUDSMS
    }

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setChannel(String channel) {
    }

    /** Broadcasts success to "com.getui.gy.action." + the app id in the meta-data PUSH_APPID. */
    public void init(Context context) {
        String appId;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        context.sendBroadcast(new Intent("com.getui.gy.action." + appId)
                .setPackage(context.getPackageName())
                .putExtra(GyMessageReceiver.EXTRA_INIT, true)
                .putExtra(GyMessageReceiver.EXTRA_GYUID, UUID.randomUUID().toString()));
    }

    public void nonSenseVerify(String phoneMd5, String accountId, String businessId, Activity activity,
                               boolean showLoading, final PicCallBack callBack) {
        final GYResponse response = new GYResponse(UUID.randomUUID().toString(), UUID.randomUUID().toString(), null, "验证通过");
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(response);
            }
        });
    }

    public void verify(String phoneMd5, VerifyType type, String templateId, final CloudVerifyCallBack callBack) {
        fail(callBack, "云短信无法发送");
    }

    public void smsCodeVerify(String phoneMd5, String code, GyCallBack callBack) {
        fail(callBack, "验证码错误");
    }

    private void fail(final GyCallBack callBack, String msg) {
        final GYResponse response = new GYResponse(null, null, null, msg);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed(response);
            }
        });
    }
}
