/*
 * A single lazily created instance holds the activity references. Both finishing methods take an
 * entry out of the stack before calling finish, so a later removeActivity from the destroy path
 * finds nothing and changes nothing.
 */
package com.brinotia.inextricable.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the activities that are alive, so a screen can close others (for example the editor
 * after a book is saved). Activities enter with addActivity when they are created and leave with
 * removeActivity when they are destroyed; BaseActivity does both.
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Order is creation order: add pushes onto the top, so the newest activity is last.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes the activity on top of the stack, i.e. the one created last.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity of the given classes.
     */
    public void finishActivity(Class<?>... classes) {
        // Iterates over a copy because the loop removes entries from activityStack; removing while
        // iterating the Stack itself would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            for (Class<?> cls : classes) {
                // Exact class match only, so a subclass of a listed class is not finished.
                if (activity.getClass().equals(cls)) {
                    activityStack.remove(activity);
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                }
            }
        }
    }
}
