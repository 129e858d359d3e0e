// Stand-in for the Getui verification (GY) SDK's cloud SMS callback.
package com.g.gysdk;

public interface CloudVerifyCallBack extends GyCallBack {
    void onSendVerifyCode(GYResponse response);

    void onFetchVerifyCodeSuccess(GYResponse response);
}
