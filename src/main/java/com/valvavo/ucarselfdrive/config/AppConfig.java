package com.valvavo.ucarselfdrive.config;

/**
 * The user's choices on the main screen that are kept across starts (AppConfigManager saves them).
 * Not the build flags: those are com.android.applibrary.base.AppConfig.
 */
public class AppConfig {

    /** Whether the saved copy has been loaded; the main screen sets it false when created, so it is loaded again. */
    private transient boolean initialized;
    /** Whether the map shows the charging stations; toggled by the main screen's charge button. */
    private boolean showChargeStations;

    /**
     * Gson leaves transient fields out, so a freshly loaded copy always has this false.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * This defaults to false when the saved JSON lacks the field or nothing was saved.
     */
    public boolean isShowChargeStations() {
        return showChargeStations;
    }

    public void setShowChargeStations(boolean showChargeStations) {
        this.showChargeStations = showChargeStations;
    }
}
