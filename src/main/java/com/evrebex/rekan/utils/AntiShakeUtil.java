package com.evrebex.rekan.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops repeated taps.
 */
public class AntiShakeUtil {

    private static final long MIN_INTERVAL = 500;
    private static int lastView;
    private static long lastTime;

    /**
     * True for a click on the same view within 500 ms of its last accepted click.
     */
    public static boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = System.identityHashCode(view);
        if (id == lastView && now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastView = id;
        lastTime = now;
        return false;
    }
}
