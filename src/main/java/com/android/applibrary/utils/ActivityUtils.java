package com.android.applibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    /** True when the activity is finishing or already destroyed, so its views must not be touched. */
    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when the top activity of the app's current task is of the class named. */
    public static boolean isActivityOnTop(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // an app is told of its own tasks only, the current one first
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list gives false rather than a failure.
        return !tasks.isEmpty() && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
