package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

/**
 * The app's open activities. The main page registers itself; nothing in the app asks the stack
 * back, so registering keeps nothing.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    /**
     * A single lazily created instance. synchronized stops two threads from each creating one.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * No reference to the activity is kept, so registering holds nothing alive.
     */
    public void register(Activity activity) {
    }
}
