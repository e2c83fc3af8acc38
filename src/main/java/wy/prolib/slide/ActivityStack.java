/*
 * Keeps a process-wide static list of registered activities in registration order, oldest first,
 * fed by ActivityInterfaceImpl's onCreate and onDestroy. getPreviousActivity returns the entry
 * just before a given activity, which SlideBackActivity treats as the screen beneath it. finishAll
 * and getAllActivities work on an array copy, so the list can change while activities finish.
 */
package wy.prolib.slide;

import android.app.Activity;

import java.util.LinkedList;

final class ActivityStack {
    private static final String TAG = "BaseActivity";
    private static final boolean DEBUG = false;
    private static LinkedList<Activity> activityStack = new LinkedList<>();

    public static Activity getPreviousActivity(Activity activity) {
        Activity previous = null;
        LinkedList<Activity> stack = activityStack;
        // Scans from the newest end; it returns null if the activity is absent or is the first
        // entry.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) == activity) {
                int previousIndex = i - 1;
                if (previousIndex >= 0) {
                    previous = stack.get(previousIndex);
                }
            }
        }
        return previous;
    }

    public static synchronized void unregisterActivity(Activity activity) {
        activityStack.remove(activity);
        onStackChanged();
    }

    public static synchronized void registerActivity(Activity activity) {
        // Removing first keeps each activity in the list once, so re-registering moves it to the
        // end.
        activityStack.remove(activity); // remove first if registered before.
        activityStack.add(activity);
        onStackChanged();
    }

    public static synchronized void finishAll() {
        int size = activityStack.size();
        if (size > 0) {
            Activity[] activities = new Activity[size];
            // Looping over a copy leaves the loop unaffected if the list changes while activities
            // finish.
            activityStack.toArray(activities);
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    public static synchronized Activity[] getAllActivities() {
        Activity[] activities = new Activity[activityStack.size()];
        activityStack.toArray(activities);
        return activities;
    }

    private static void onStackChanged() {
    }
}
