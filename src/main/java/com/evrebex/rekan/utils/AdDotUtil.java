/*
 * Reports ad events. adDot posts an empty form to each third-party tracking URL through one shared
 * OkHttpClient. For platform "2" it also reports each URL to the app's own server through
 * adDotLocal, which makes a ClickAdvert call carrying the md5 of the URL. Every outcome is only
 * logged.
 */
package com.evrebex.rekan.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evrebex.rekan.apis.InfomationApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdDotUtil {

    /**
     * volatile lets the unsynchronised first check in getInstance see a fully constructed
     * instance.
     */
    private static volatile AdDotUtil ourInstance;
    /**
     * Static, but assigned in the private constructor, so it exists only after getInstance has run
     * once.
     */
    private static OkHttpClient client;

    private AdDotUtil() {
        client = new OkHttpClient();
    }

    /**
     * Double-checked locking: once the instance exists, calls skip the lock, and the second check
     * inside the lock stops two threads from both constructing one.
     */
    public static AdDotUtil getInstance() {
        if (ourInstance != null) {
            return ourInstance;
        }
        synchronized (AdDotUtil.class) {
            if (ourInstance != null) {
                return ourInstance;
            }
            ourInstance = new AdDotUtil();
            return ourInstance;
        }
    }

    public void adDot(String adId, String platformId, String userId, List<String> list) {

        //上报第三方地址
        if (list == null || list.size() == 0) {
            // A null or empty list sends nothing at all, not even the local report.
            return;
        }
        // One empty builder serves every URL: build() yields a body with zero fields, so each
        // tracker receives a POST with no parameters.
        FormBody.Builder builder = new FormBody.Builder();
        for (String url : list) {
            Request request = new Request.Builder().url(url).post(builder.build()).build();

            // enqueue is asynchronous, so the loop does not wait for a tracker, and the local
            // report is sent whatever the tracker returns.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.i("打点onFailure");

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    LogUtil.i("打点onResponse" + response.toString());
                }
            });
            // This is a string comparison, and it runs once per URL. For example, platform "2"
            // with three URLs produces three ClickAdvert calls.
            if (TextUtils.equals(platformId, "2")) {
                adDotLocal(adId, userId, url);
            }

        }
    }

    /**
     * ClickAdvert 广告点击上报（第三方广告，platformId 为 2）
     * digest 为广告地址的 md5
     */
    public static void adDotLocal(String adId, String userId, String url) {

        RetrofitManager.create(InfomationApi.class)
                .clickAdvert("ClickAdvert", adId, "2", CryptUtil.md5(url), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String message) {
                        LogUtil.i("自己打点onError: " + message);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> entity) {
                        LogUtil.i("自己打点onResponse: ");

                    }
                });
    }
}
