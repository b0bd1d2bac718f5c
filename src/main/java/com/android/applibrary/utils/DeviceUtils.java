package com.android.applibrary.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Identity of this device. init (the main screen calls it) keeps the application context.
 */
public class DeviceUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The id the server records as the device's IMEI. Apps may not read the IMEI since Android 10,
     * so the device's ANDROID_ID stands for it.
     */
    public static String getImei() {
        // init must have run first, or appContext is null. Since Android 8 the value differs per
        // signing key and user.
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
