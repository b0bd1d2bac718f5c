package com.android.applibrary.umengpush;

/**
 * Stands in for the push SDK (Umeng push): no push service here, so there is no device token.
 * It lives in src/main/java because the code names it in the library package.
 */
public class PushManager {

    private static PushManager instance;

    /**
     * Made on the first call; synchronized so callers racing on that first call get one instance.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** The token the push service gave this device; "" as none was given. */
    public String getDeviceToken() {
        return "";
    }
}
