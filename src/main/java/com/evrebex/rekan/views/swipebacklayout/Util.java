package com.evrebex.rekan.views.swipebacklayout;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Switches an activity's window between translucent (the screen beneath shows through while it
 * is slid away) and opaque. Only works for activities whose theme sets windowIsTranslucent. API
 * 30+ has the public Activity.setTranslucent; older versions reach Activity's hidden
 * convertToTranslucent/convertFromTranslucent by reflection. A failure leaves the window as it
 * was.
 */
public class Util {

    private Util() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listenerClass = Class.forName("android.app.Activity$TranslucentConversionListener");
            // The listener only reports when the conversion is drawn; nothing waits for it.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass}, (proxy, called, args) -> null);
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass,
                    ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, listener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
