package com.android.applibrary.manager;

/**
 * Holds the listeners through which the library's screens report back to the app.
 */
public class LibListenerManager {

    private static LibListenerManager instance;

    private OnPoiSelectListener onPoiSelectListener;

    public static synchronized LibListenerManager getInstance() {
        if (instance == null) {
            instance = new LibListenerManager();
        }
        return instance;
    }

    public void setOnPoiSelectListener(OnPoiSelectListener onPoiSelectListener) {
        this.onPoiSelectListener = onPoiSelectListener;
    }

    public OnPoiSelectListener getOnPoiSelectListener() {
        return onPoiSelectListener;
    }
}
