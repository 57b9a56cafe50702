package com.qx.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The open BaseActivity screens, oldest first. BaseActivity pushes itself in onCreate and pops
 * itself in onDestroy.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getActivityStackManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The screen opened last, or null when none is open. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Finishes every open screen and empties the stack. */
    public void popAllActivity() {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
