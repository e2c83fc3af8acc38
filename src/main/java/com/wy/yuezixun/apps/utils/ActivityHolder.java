package com.wy.yuezixun.apps.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities in the order they were created. SuperBaseActivity adds each one in
 * onCreate and removes it in onDestroy. Safe to call from any thread (the JS bridge calls in from
 * its own).
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently added activity that is still held, or null.
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * Finishes and drops every held activity that is not a keep.
     */
    public synchronized void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.isInstance(activity)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
