package com.android.applibrary.base;

/**
 * Build flags. This is a development build: with isDebug set and isRelease not, the sign-in screen
 * also fills in an SMS code that a development server returns with its reply.
 */
public class AppConfig {

    /**
     * A static field that is not final, so it is read at run time and can be set before use.
     */
    public static boolean isDebug = true;

    public static boolean isRelease = false;

    /** Whether sign-in with Alipay is offered. */
    public static boolean isAlipayEnabled() {
        // Always true in this build, so Alipay sign-in is offered to every user.
        return true;
    }

    /** Whether the main screen asks signed-in users to upload a missing certificate. */
    public static boolean isCertCheckEnabled() {
        return true;
    }
}
