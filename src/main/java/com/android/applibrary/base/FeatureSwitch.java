package com.android.applibrary.base;

/**
 * Switches for features of the map's markers; both on.
 */
public class FeatureSwitch {

    /** Whether a site's marker shows how many parking spaces are left. */
    public static boolean isPartNumberEnabled() {
        // Always true in this build, so callers' "off" branches never run.
        return true;
    }

    /** Whether a site's marker shows its "limited" / "public" tag. */
    public static boolean isPartTagEnabled() {
        return true;
    }
}
