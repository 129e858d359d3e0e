/*
 * An OkHttp interceptor that rewraps every form-encoded request body into a single signed field.
 * The constructor fills static device and app values, computing each only while it is still empty.
 * For each FormBody request, addCommonParams reloads the saved login if no user id is held and
 * serialises the original fields to JSON as payload. It then signs payload, timestamp and a user
 * identity with md5 and replaces the body with one req field holding a JSON envelope. Requests
 * without a FormBody pass through unchanged.
 */
package com.evrebex.rekan.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrebex.rekan.MyApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInterceptor implements Interceptor {

    /**
     * Static, so the values persist across interceptor instances; the constructor fills each one
     * only while it is still empty.
     */
    private static String appversion = "";
    private static String deviceId = "";
    private static String ostype = "android";
    private static String imei = "";
    private static String channel = "";

    public CommonInterceptor() {
        if (TextUtils.isEmpty(appversion)) {
            appversion = Utils.getAppVersion();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.fingerPrint(MyApplication.getContext());
        }

        if (TextUtils.isEmpty(imei)) {
            imei = Utils.getIMEI(MyApplication.getContext());
        }

        if (TextUtils.isEmpty(channel)) {
            channel = Utils.getMetaData(Constants.KEY_APP_CHANNEL);
        }

        // When Utils.isSimulator returns true, the constructor terminates the process.
        if (Utils.isSimulator()) {
            System.exit(0);
            ostype = "simulator";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // 添加公用请求参数
        return chain.proceed(addCommonParams(request));
    }

    private Request addCommonParams(Request request) {
        // A request without a body, or with any other body type, is returned as is.
        if (request.body() instanceof FormBody) {
            // Loads the saved login into Constants, so account and token below are filled and the
            // identity is taken from the user id.
            if (TextUtils.isEmpty(Constants.userId)) {
                confirmUserInfo();
            }
            FormBody oldBody = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();

            Map<String, Object> payloadmap = new HashMap<>();
            for (int i = 0; i < oldBody.size(); i++) {
                // Entries with a null value are left out of the map. The digest is computed over
                // the exact string that fastjson produces from it.
                if (oldBody.value(i) != null) {
                    payloadmap.put(oldBody.name(i), oldBody.value(i));
                }
            }

            String payload = JSON.toJSONString(payloadmap);
            LogUtil.i("payload ==  " + payload);

            String userIdentity;
            // The signing identity is md5 of the logged-in user id. Without one, it is md5 of a
            // non-empty userPhone field (code login), and otherwise it is empty.
            if (TextUtils.isEmpty(Constants.userId)) {
                if (payloadmap.containsKey("userPhone") && !TextUtils.isEmpty(payloadmap.get("userPhone").toString())) {
                    //未登录时为md5手机号，验证码登录,加密时需要的userId
                    userIdentity = CryptUtil.md5(payloadmap.get("userPhone").toString());
                } else {
                    userIdentity = "";
                }
            } else {
                //已登录时为md5userId
                userIdentity = CryptUtil.md5(Constants.userId);
            }
            LogUtil.i("execute: userIdentity=" + userIdentity);

            String ts = String.valueOf(System.currentTimeMillis());
            // digest = md5(payload + ts + userIdentity). For example, payload {"a":"1"}, ts 123
            // and an empty identity sign the string {"a":"1"}123.
            String digest = CryptUtil.md5(payload + ts + userIdentity);

            // The map is reused for the envelope, so the original fields now survive only inside
            // the payload string.
            payloadmap.clear();
            payloadmap.put("appversion", appversion);
            payloadmap.put("bundleId", "com.evrebex.rekan");
            payloadmap.put("deviceId", deviceId);
            payloadmap.put("digest", digest);
            payloadmap.put("imei", imei);
            payloadmap.put("idfa", "");
            payloadmap.put("ipaddr", "");
            payloadmap.put("osmodel", Build.BRAND + Build.MODEL);
            payloadmap.put("ostype", ostype);
            payloadmap.put("osversion", Build.VERSION.RELEASE);
            payloadmap.put("payload", payload);
            payloadmap.put("account", Constants.userId);
            // t1 and ts both carry the timestamp that went into the digest.
            payloadmap.put("t1", ts);
            payloadmap.put("token", Constants.token);
            payloadmap.put("ts", ts);
            payloadmap.put("latitude", Constants.latitude);
            payloadmap.put("longitude", Constants.longitude);
            payloadmap.put("channel", channel);

            // The new body has exactly one field, req, which holds the whole envelope as JSON.
            FormBody newBody = builder
                    .add("req", JSON.toJSONString(payloadmap))
                    .build();
            // token 不写入日志
            LogUtil.i("请求参数   " + payload);
            // newBuilder keeps the URL and headers and replaces only the body, always with POST.
            return request.newBuilder()
                    .post(newBody)
                    .build();

        }
        return request;
    }

    /**
     * Copies the saved user-info JSON back into Constants. getString throws on a missing account,
     * token, userPhone, headImg or nickName key, which leaves later fields unset, while realname
     * is optional.
     */
    private void confirmUserInfo() {
        String userinfo = SpUtils.getString(MyApplication.getContext(), SpKeys.USER_INFO);
        if (!TextUtils.isEmpty(userinfo)) {
            try {
                JSONObject jsonObject = new JSONObject(userinfo);
                Constants.userId = jsonObject.getString("account");
                Constants.token = jsonObject.getString("token");
                Constants.phone = jsonObject.getString("userPhone");
                Constants.headImg = TextUtils.isEmpty(jsonObject.getString("headImg")) ? "" : jsonObject.getString("headImg");
                Constants.nickName = TextUtils.isEmpty(jsonObject.getString("nickName")) ? "" : jsonObject.getString("nickName");
                Constants.realname = jsonObject.has("realname") ? jsonObject.getString("realname") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
