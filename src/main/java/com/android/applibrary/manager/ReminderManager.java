package com.android.applibrary.manager;

/**
 * Reminders about a booked car; cancel drops them once the car is opened. No reminder service
 * is part of this build, so none are ever set and cancel has nothing to drop.
 */
public class ReminderManager {

    private static ReminderManager instance;

    /**
     * Created on the first call and shared. Synchronized so that every thread gets the same one.
     */
    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    /**
     * May be called any number of times; each call does nothing.
     */
    public void cancel() {
    }
}
