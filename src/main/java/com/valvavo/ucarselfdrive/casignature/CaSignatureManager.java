package com.valvavo.ucarselfdrive.casignature;

import android.content.Context;

/**
 * The BJCA signature pad. A signing screen creates its CaSignatureApi with itself; the pad needs no
 * set-up beforehand, so init has nothing to do.
 */
public class CaSignatureManager {

    /**
     * The context is not kept, so calling this at any time has no effect.
     */
    public static void init(Context context) {
    }
}
