// Stand-in for the Getui push SDK's manager: no network; there is no push server to register with,
// so the calls are accepted and alias requests succeed. A push is delivered on this machine by
// starting the app's GTIntentService with a payload (see GTIntentService).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    /** Returns whether the request was accepted. */
    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    /** Returns whether the request was accepted. */
    public boolean unBindAlias(Context context, String alias, boolean onlyThisClient) {
        return true;
    }
}
