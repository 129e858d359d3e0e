package com.evrebex.rekan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.apis.TaskApi;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.entities.MineEntity;
import com.evrebex.rekan.entities.RspEntity;
import com.evrebex.rekan.entities.UserEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 6's error answers through RetrofitManager, CommonInterceptor and CommonObserver; the withdrawal rules. */
public class CommonObserverTest extends AppTestCase {

    /** What CommonObserver handed on: {code, message} from onError, or {null, null, payload}. */
    private static <T> Object[] call(Observable<RspEntity<T>> call) {
        Object[] got = new Object[3];
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<T>() {
            @Override
            public void onError(String code, String message) {
                got[0] = code;
                got[1] = message;
                got[2] = "";
            }

            @Override
            public void onSuccess(T data) {
                got[2] = data;
            }
        });
        await(() -> got[2] != null);
        return got;
    }

    private static JsonObject post(String payload, String digest) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("payload", payload);
        req.addProperty("ts", "1700000000000");
        req.addProperty("digest", digest);
        req.addProperty("account", "");
        Request request = new Request.Builder().url(backend.url() + "user")
                .post(new FormBody.Builder().add("req", req.toString()).build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void wrongDigestIsRefused() throws IOException {
        String payload = "{\"cmd\":\"CheckPhone\",\"phone\":\"" + USER + "\"}";
        assertTrue(post(payload, CryptUtil.md5(payload + "1700000000000")).get("result").getAsBoolean());
        JsonObject refused = post(payload, CryptUtil.md5(payload + "1700000000001"));
        assertEquals(false, refused.get("result").getAsBoolean());
        assertEquals("签名校验失败", refused.get("errorMessage").getAsString());
    }

    @Test
    public void badTokenLogsTheUserOutAndGuestsAreStillServed() {
        signIn(USER);
        backend.user(USER).token = "signed-in-elsewhere";
        Object[] got = call(RetrofitManager.create(AccountApi.class).walletDetail("WalletDetail"));
        assertEquals("0", got[0]);
        assertEquals("登录过期，请重新登录", got[1]);
        assertEquals("登录过期，请重新登录", lastToast());
        assertEquals("", Constants.userId);
        assertEquals("", Constants.token);
        assertEquals("", SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex"));

        MineEntity guest = (MineEntity) call(RetrofitManager.create(TaskApi.class).taskInit("TaskInit"))[2];
        assertTrue(guest.isResult());
        assertEquals("", guest.getGold());
    }

    @Test
    public void wrongPasswordGetsItsError() {
        UserEntity user = (UserEntity) call(RetrofitManager.create(UserApi.class)
                .login("Login", USER, CryptUtil.md5(CryptUtil.md5("654321"))))[2];
        assertEquals(false, user.isResult());
        assertEquals("密码错误", user.getMessage());
        assertEquals("", backend.user(USER).token);
    }

    @Test
    public void withdrawalNeedsWechatBoundAndSubscribed() {
        signIn(USER);
        AccountApi wallet = RetrofitManager.create(AccountApi.class);
        wallet.exchangeCash("ExchangeCash").blockingFirst();
        Map<?, ?> unbound = (Map<?, ?>) call(wallet.withdrawal("Withdrawal", "1"))[2];
        assertEquals("请先绑定微信", unbound.get("message"));
        backend.user(USER).openid = "o-fu";
        Map<?, ?> unsubscribed = (Map<?, ?>) call(wallet.withdrawal("Withdrawal", "1"))[2];
        assertEquals(false, unsubscribed.get("result"));
        assertEquals("请先关注公众号", unsubscribed.get("message"));
        assertTrue(backend.user(USER).withdrawals.isEmpty());
        assertEquals(1000, backend.user(USER).cents);
    }
}
