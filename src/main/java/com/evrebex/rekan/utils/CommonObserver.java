/*
 * A base RxJava observer for RspEntity responses that reduces every outcome to onSuccess or
 * onError(code, message) for subclasses. A successful entity passes its payload to onSuccess.
 * Error code 1001 also wipes the login held in Constants and preferences, posts a login event and
 * shows a toast. Stream failures are mapped to fixed messages with code "0". The observer also
 * acts as its own Disposable over a single upstream subscription.
 */
package com.evrebex.rekan.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonParseException;
import com.evrebex.rekan.MyApplication;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class CommonObserver<T> implements Observer<RspEntity<T>>, Disposable {

    /**
     * Holds the single upstream subscription. setOnce rejects a second one, and dispose swaps in
     * the DISPOSED marker that isDisposed compares against.
     */
    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // onStart runs only for the first accepted subscription, before any onNext.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(@NonNull RspEntity<T> entity) {

        if (entity.isResult()) {
            LogUtil.i("返回数据   " + JSON.toJSONString(entity.getPayload()));
            onSuccess(entity.getPayload());
        } else if (TextUtils.equals(entity.getErrorCode(), "1001")) {
            // After these fields and the saved USER_INFO are cleared, CommonInterceptor signs
            // later requests without a user id until a new login is stored.
            Constants.userId = "";
            Constants.token = "";
            Constants.headImg = "";
            Constants.nickName = "";
            Constants.phone = "";
            SpUtils.putString(MyApplication.getContext(), SpKeys.USER_INFO, "");
            onError("0", "登录过期，请重新登录");
            EventBus.getDefault().post(new MessageEvent(Message.LOGIN, "notifyLogin"));

            Toast.makeText(MyApplication.getContext(), "登录过期，请重新登录", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.equals(entity.getErrorCode(), "1002")) {
            // 1002 is the only server code passed on to subclasses unchanged; every other failure
            // arrives as "0".
            onError("1002", entity.getErrorMessage());
        } else {
            onError("0", entity.getErrorMessage());
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The checks run in order, so the first matching type decides the message. A Throwable
        // that is not an Exception gets the unknown message.
        if (e instanceof Exception) {
            if (e instanceof JsonParseException || e instanceof JSONException) {
                onError("0", "数据解析异常");
            } else if (e instanceof ConnectException) {
                onError("0", "网络连接异常");
            } else if (e instanceof SocketTimeoutException) {
                onError("0", "请求超时");
            } else if (e instanceof HttpException) {
                onError("0", "服务器异常");
            } else if (e instanceof UnknownHostException) {
                onError("0", "服务Host异常");
            } else {
                onError("0", "未知异常");
            }
        } else {
            onError("0", "未知异常");
        }
    }


    public abstract void onError(String code, String message);

    public abstract void onSuccess(T data);
}
