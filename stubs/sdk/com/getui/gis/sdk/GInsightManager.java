// Stand-in for the Getui insight (GInsight) SDK: no network; init succeeds and reports a generated
// giuid (a random UUID) to the listener on the main thread.
package com.getui.gis.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.util.UUID;

public class GInsightManager {

    private static final GInsightManager INSTANCE = new GInsightManager();

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void setInstallChannel(String channel) {
    }

    public void init(Context context, final IGInsightEventListener listener) {
        final String giuid = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(giuid);
            }
        });
    }
}
