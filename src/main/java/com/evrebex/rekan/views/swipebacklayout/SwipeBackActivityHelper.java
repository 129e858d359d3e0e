package com.evrebex.rekan.views.swipebacklayout;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Gives an activity a SwipeBackLayout: onActivityCreate prepares the window, onPostCreate (once
 * the content view exists) wraps the content in the layout.
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param supportFinishAnim whether the window is turned opaque once no swipe is under way
     *                          (after the enter animation and after a swipe that slid back)
     */
    public void onActivityCreate(boolean supportFinishAnim) {
        // The window shows nothing itself; the content carries the background, so what lies
        // beneath appears beside the content while it slides.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.finishAnim = supportFinishAnim;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        swipeBackLayout.mIsActivityTranslucent = a.getBoolean(0, false);
        a.recycle();
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
