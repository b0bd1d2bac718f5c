package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, held weakly so a closed activity is not kept alive.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /** Adds the activity; entries of activities already collected are dropped. */
    public void register(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity kept = iterator.next().get();
            if (kept == null || kept == activity) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }
}
