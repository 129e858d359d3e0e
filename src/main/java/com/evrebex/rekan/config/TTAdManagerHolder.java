package com.evrebex.rekan.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;

/**
 * Starts the Pangle ad SDK once per process and hands out its manager. The app id is the one
 * MainActivity saved from the server's init data, so a new id takes effect on the next launch;
 * without one the placeholder id is used.
 */
public class TTAdManagerHolder {

    private static boolean initialized;

    private TTAdManagerHolder() {
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        String appId = SpUtils.getString(context, SpKeys.TTAD_APPID, Constants.TTAD_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            appId = Constants.TTAD_APP_ID;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build());
        initialized = true;
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
