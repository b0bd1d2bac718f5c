package com.android.applibrary.base;

/**
 * App-wide settings.
 */
public class AppSettings {

    /** Address of the app's backend; the request paths of ApiConstants are resolved against it. */
    public static String serverAddress = "http://127.0.0.1:8090";
}
