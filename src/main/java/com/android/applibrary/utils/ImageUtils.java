package com.android.applibrary.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image helpers.
 */
public class ImageUtils {

    /** Shows the bitmap in the view scaled to width x height (a large picture then costs no more than the view). */
    public static void setScaledBitmap(Bitmap bitmap, ImageView imageView, int width, int height) {
        if (bitmap == null) {
            return;
        }
        // A null bitmap leaves whatever the view already shows. Filtering smooths the scaled
        // picture.
        imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
