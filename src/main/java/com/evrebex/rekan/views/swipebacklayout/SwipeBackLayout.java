package com.evrebex.rekan.views.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content. A drag that starts at the left edge slides the content right;
 * letting go past a third of the width, or flinging right, slides it out and finishes the
 * activity without a transition, otherwise it slides back. The window is made translucent while
 * dragging so the screen beneath shows.
 */
public class SwipeBackLayout extends FrameLayout {

    /** A release faster than this (dp per second) to the right finishes whatever the offset. */
    private static final int FLING_VELOCITY_DP = 1000;

    /** Whether the window is turned opaque again when no swipe is under way. */
    public boolean finishAnim;
    /** True from the start of a drag until the content comes to rest. */
    public boolean mIsActivitySwipeing;
    /** This layout's record of whether the window is currently translucent. */
    public boolean mIsActivityTranslucent;

    private final ViewDragHelper dragHelper;
    private final float flingVelocity;
    private Activity activity;
    private View contentView;
    private int contentLeft;
    private boolean enable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        flingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * Moves the decor view's content into this layout, gives it the theme's window background
     * (the window itself is transparent) and puts this layout in its place (bottom of the decor, where the content was).
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        content.setBackgroundResource(background);
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this, 0);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public boolean getSwipeBackEnable() {
        return enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a dragged content in place when something relayouts during the drag.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    /** Moves a released content one animation frame on, until it rests. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content, only from the left edge, and only with a screen beneath it.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)
                    && SlideFinishManager.getInstance().getPreviousActivity(activity) != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean finish = xvel > flingVelocity || (xvel >= 0 && releasedChild.getLeft() > getWidth() / 3);
            if (dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, settle);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                mIsActivitySwipeing = true;
                if (!mIsActivityTranslucent) {
                    Util.convertActivityToTranslucent(activity);
                    mIsActivityTranslucent = true;
                }
            } else if (state == ViewDragHelper.STATE_IDLE) {
                mIsActivitySwipeing = false;
                if (contentLeft == 0 && finishAnim && mIsActivityTranslucent) {
                    Util.convertActivityFromTranslucent(activity);
                    mIsActivityTranslucent = false;
                }
            }
        }
    }
}
