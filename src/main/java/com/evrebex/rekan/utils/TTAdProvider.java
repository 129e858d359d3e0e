/*
 * Keeps a pool of preloaded express feed ads from the bytedance ad SDK and hands them out one per
 * request. The constructor builds a single AdSlot from the stored TTAD_FEED code id and starts a
 * first load. applyAd serves from the pool, or loads on demand when the pool is empty. Afterwards
 * it tops the pool up whenever fewer than three ads remain. The callback may receive null when an
 * on-demand load fails or returns no ads.
 */
package com.evrebex.rekan.utils;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.config.TTAdManagerHolder;

import java.util.LinkedList;
import java.util.List;

public class TTAdProvider {

    private static final TTAdProvider ourInstance = new TTAdProvider();
    private final LinkedList<TTNativeExpressAd> adList = new LinkedList<>();
    private final TTAdNative mTTAdNative;
    private final AdSlot adSlot;
    public static TTAdProvider getInstance() {
        return ourInstance;
    }

    private TTAdProvider() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(MyApplication.getContext());
        // The default covers a missing key, and the check below also replaces a stored empty
        // string with the same placeholder id.
        String codeId = SpUtils.getString(MyApplication.getContext(), SpKeys.TTAD_FEED, "YOUR_TTAD_FEED_CODE_ID");
        if (TextUtils.isEmpty(codeId)) {
            codeId = "YOUR_TTAD_FEED_CODE_ID";
        }
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Utils.dip2px(MyApplication.getContext(), 240), Utils.dip2px(MyApplication.getContext(), 120)) // dp
                .setExpressViewAcceptedSize(Utils.getScreenWidth(MyApplication.getContext()), 0)
                .setAdCount(3)
                .build();
        // Preloading starts when getInstance is first called, because the instance is created
        // eagerly.
        getMoreAd();
    }
    private void getMoreAd() {
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i("获取广告onError: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtil.i("获取广告onNativeExpressAdLoad: " + list.size());
                if (list.size() > 0) {
                    adList.addAll(list);
                }
            }
        });
    }
    public void applyAd(AdCallback callback) {
        if (adList.size() > 0) {
            // poll removes the oldest ad, so the pool hands ads out first-in, first-out and never
            // gives the same ad twice.
            callback.callback(adList.poll());
        } else {
            // Ads beyond the one handed out stay in the pool for later calls.
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    callback.callback(null);
                    LogUtil.i("获取广告onError: " + s);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogUtil.i("获取广告onNativeExpressAdLoad: " + list.size());
                    if (list.size() > 0) {
                        adList.addAll(list);
                        callback.callback(adList.poll());
                    } else {
                        callback.callback(null);
                    }
                }
            });
        }
        // keep a small pool of preloaded ads
        if (adList.size() < 3) {
            getMoreAd();
        }
    }
    /**
     * The callback runs synchronously when the pool has an ad; otherwise it runs later from the
     * SDK listener.
     */
    public interface AdCallback {
        void callback(TTNativeExpressAd ad);
    }
}
