// Stand-in for the Getui verification (GY) SDK's status receiver, which the app subclasses and
// registers for "com.getui.gy.action.<app id>". GYManager.init broadcasts EXTRA_INIT (boolean) and
// EXTRA_GYUID (String) to it.
package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GyMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_INIT = "gy_init";
    static final String EXTRA_GYUID = "gy_uid";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_INIT)) {
            onInit(context, intent.getBooleanExtra(EXTRA_INIT, false));
        }
        if (intent.hasExtra(EXTRA_GYUID)) {
            onGyUidReceived(context, intent.getStringExtra(EXTRA_GYUID));
        }
    }

    public abstract void onInit(Context context, boolean isSuccess);

    public abstract void onError(Context context, GYResponse response);

    public abstract void onGyUidReceived(Context context, String gyUid);
}
