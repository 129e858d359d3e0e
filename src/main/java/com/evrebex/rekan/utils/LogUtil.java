package com.evrebex.rekan.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtil {

    private static final String TAG = "rekan";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
