package com.android.applibrary.base;

/**
 * App-wide settings.
 */
public class AppSettings {

    /** Address of the app's backend; the request paths of ApiConstants are resolved against it. */
    public static String serverAddress = "http://127.0.0.1:8090";

    /** A testing aid: whether each location fix is replaced by the last stored position. Off. */
    public static boolean isUseLastLocation() {
        // Always false, so every location fix is used as it was reported.
        return false;
    }
}
