/*
 * Receives the callbacks that GyMessageReceiver defines for SDK initialisation, errors and the
 * arrival of a uid. Each one only writes a log line through LogUtil and changes no app state.
 */
package com.evrebex.rekan.receivers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyMessageReceiver;
import com.evrebex.rekan.utils.LogUtil;

public class HLMessageReceiver extends GyMessageReceiver {
    private static final String TAG = "GYReceiver";

    @Override
    public void onInit(@NonNull Context context, boolean isSuccess) {
        LogUtil.i("onInit: " + isSuccess);
    }

    @Override
    public void onError(@NonNull Context context, @NonNull GYResponse response) {
        // Only the message text of the response is logged, so any other data carried by GYResponse
        // is not recorded.
        LogUtil.i("onError: " + response.getMsg());
    }

    @Override
    public void onGyUidReceived(@NonNull Context context, @Nullable String gyUid) {
        LogUtil.i("onGyUidReceived: " + gyUid);
    }

}
