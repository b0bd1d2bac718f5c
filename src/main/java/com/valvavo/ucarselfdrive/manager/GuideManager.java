package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;
import android.content.Context;

import com.android.applibrary.utils.PreferencesUtils;

/**
 * The first-run guide of a screen (GuideActivity): whether it is still to be shown (a preference
 * per screen, set once the user finished it) and who waits for it to end.
 */
public class GuideManager {

    /** Preference key prefix; the screen's class name completes it. */
    private static final String GUIDE_SHOWN_KEY = "guide_shown_";

    private static GuideManager instance;

    private Context appContext;
    private GuideFinishedListener guideFinishedListener;

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /** Keeps the application context for the preferences; the main page calls it on create. */
    public static void init(Activity activity) {
        getInstance().appContext = activity.getApplicationContext();
    }

    /** Whether the app shows first-run guides: it does. */
    public boolean isGuideEnabled() {
        return true;
    }

    /** True until the guide of the screen className has been finished once. */
    public boolean hasGuide(String className) {
        return !PreferencesUtils.getBoolean(appContext, GUIDE_SHOWN_KEY + className);
    }

    public void setGuideFinishedListener(GuideFinishedListener listener) {
        guideFinishedListener = listener;
    }

    /** Called by the guide screen when the user finished the guide of className: recorded, then told. */
    public void onGuideFinished(String className) {
        PreferencesUtils.putBoolean(appContext, GUIDE_SHOWN_KEY + className, true);
        if (guideFinishedListener != null) {
            guideFinishedListener.onGuideFinishedListener();
        }
    }

    public interface GuideFinishedListener {
        void onGuideFinishedListener();
    }
}
