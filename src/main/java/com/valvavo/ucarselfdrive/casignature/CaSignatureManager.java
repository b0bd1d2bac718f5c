package com.valvavo.ucarselfdrive.casignature;

import android.content.Context;

/**
 * The BJCA signature pad. A signing screen creates its CaSignatureApi with itself; the pad needs no
 * set-up beforehand, so init only keeps the application context.
 */
public class CaSignatureManager {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
