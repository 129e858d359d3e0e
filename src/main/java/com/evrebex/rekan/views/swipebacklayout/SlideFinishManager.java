package com.evrebex.rekan.views.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, in creation order, so that a swipe-back knows whether a
 * screen lies beneath the one being slid away.
 */
public class SlideFinishManager {

    private static final SlideFinishManager instance = new SlideFinishManager();
    private final List<Activity> activities = new ArrayList<>();

    public static SlideFinishManager getInstance() {
        return instance;
    }

    private SlideFinishManager() {
    }

    /** Starts tracking the activities of this application (from an empty stack). */
    public void init(Application application) {
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * @return the live activity created just before the given one, or null when it is the
     * bottom of the stack (or untracked).
     */
    public Activity getPreviousActivity(Activity activity) {
        int index = activities.indexOf(activity);
        return index > 0 ? activities.get(index - 1) : null;
    }
}
