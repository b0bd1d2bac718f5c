package com.android.applibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** The picture encoded in bytes (JPEG, PNG, ...), or null when they hold none. */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        // bytes must not be null, as its length is read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
