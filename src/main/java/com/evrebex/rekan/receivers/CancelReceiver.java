package com.evrebex.rekan.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrebex.rekan.utils.Constants;

/**
 * Receives a push notification's delete intent (MyGTIntentService) and clears that notification
 * by the id it carries.
 */
public class CancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.NOTIFICATION_CANCEL.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intent.getIntExtra("id", 0));
        }
    }
}
