/*
 * Turns push messages that arrive through GTIntentService as raw bytes into system notifications;
 * every other callback here only logs. onReceiveMessageData decodes the payload into a string and
 * hands it to showNotification. showNotification parses a JSON object with title and content and
 * makes sure the notification channel exists on Android 8.0 and above. It then posts a
 * notification: tapping it broadcasts the raw message, and dismissing it broadcasts to
 * CancelReceiver. The notification and both of its pending intents share one id taken from the
 * current time.
 */
package com.evrebex.rekan.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.evrebex.rekan.R;
import com.evrebex.rekan.receivers.CancelReceiver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGTIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.i("onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.i("onReceiveClientId: " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // new String(payload) decodes with the platform default charset, both for this log line
        // and for the notification below.
        LogUtil.i("payload: " + (payload != null ? new String(payload) : null));

        // A null payload produces no notification, and the log line is the only trace of it.
        if (payload != null) {
            showNotification(new String(payload));
        }
    }

    private void showNotification(String messageBody) {

        String title = "";
        String content = "";

        // Both keys are required. A body that is not JSON, or one that lacks title or content,
        // throws JSONException, and the message is dropped without a notification.
        try {
            JSONObject json = new JSONObject(messageBody);
            content = json.getString("content");
            title = json.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Casting the millisecond clock to int keeps only its low 32 bits, so the id may be
        // negative. Two messages handled in the same millisecond get the same id, and the second
        // notify replaces the first.
        int id = (int) System.currentTimeMillis();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //8.0以上需要特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not make a second one, so repeating
            // this for each message still leaves a single "default" channel.
            NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setShowBadge(true); //是否在桌面icon右上角展示小红点
            channel.setDescription("默认");
            mNotificationManager.createNotificationChannel(channel);
        }


        // setPackage restricts the click broadcast to this app, and the full JSON body travels
        // with it as the message extra.
        Intent clickIntent = new Intent(Constants.NOTIFICATION_CLICK);
        clickIntent.setPackage(getPackageName());
        clickIntent.putExtra("message", messageBody);
        // Using the notification id as the request code, together with FLAG_CANCEL_CURRENT, gives
        // each notification its own PendingIntent carrying its own message extra instead of an
        // older one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Constants.CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo_small)
                .setColor(ContextCompat.getColor(this, android.R.color.white));


        // The delete intent names CancelReceiver explicitly and passes the notification id as the
        // extra id.
        Intent cancelIntent = new Intent(this, CancelReceiver.class);
        cancelIntent.setAction(Constants.NOTIFICATION_CANCEL);
        cancelIntent.putExtra("id", id);
        // FLAG_ONE_SHOT lets this delete intent be sent only once.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, id, cancelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(deleteIntent);
        builder.setAutoCancel(true);

        // Posting under the same id as both request codes ties the notification to its tap and
        // dismissal intents.
        mNotificationManager.notify(id, builder.build());

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.i("onReceiveOnlineState: ");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.i("onReceiveCommandResult: ");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageArrived: ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageClicked: ");
    }
}
