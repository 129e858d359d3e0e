/*
 * Sends real calls through RetrofitManager to the backend and records what CommonObserver hands
 * on. The first call is made after the backend's token for the user is changed. It must end in
 * onError with code "0" and the expiry message, show that message as a toast, and clear
 * Constants.userId, Constants.token and the stored user info. A TaskInit call as a guest then
 * still succeeds with an empty gold value.
 */
package com.evrebex.rekan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.apis.TaskApi;
import com.evrebex.rekan.entities.MineEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Error answers through RetrofitManager, CommonInterceptor and CommonObserver: an expired session logs the user out. */
public class CommonObserverTest extends AppTestCase {

    /** What CommonObserver handed on: {code, message} from onError, or {null, null, payload}. */
    private static <T> Object[] call(Observable<RspEntity<T>> call) {
        // The await below ends only when slot 2 is non-null, so onError writes "" there as well as
        // setting code and message.
        Object[] got = new Object[3];
        // Runs the request on the io scheduler and delivers its result on the main thread.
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

    @Test
    public void badTokenLogsTheUserOutAndGuestsAreStillServed() {
        signIn(USER);
        // The app still holds its old token, so the server no longer accepts it.
        backend.user(USER).token = "signed-in-elsewhere";
        Object[] got = call(RetrofitManager.create(AccountApi.class).walletDetail("WalletDetail"));
        assertEquals("0", got[0]);
        assertEquals("登录过期，请重新登录", got[1]);
        assertEquals("登录过期，请重新登录", lastToast());
        assertEquals("", Constants.userId);
        assertEquals("", Constants.token);
        assertEquals("", SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfoPrivateKey@evrebex"));

        // Slot 2 holds the payload; this call runs after the logout, with no user id or token.
        MineEntity guest = (MineEntity) call(RetrofitManager.create(TaskApi.class).taskInit("TaskInit"))[2];
        assertTrue(guest.isResult());
        assertEquals("", guest.getGold());
    }
}
