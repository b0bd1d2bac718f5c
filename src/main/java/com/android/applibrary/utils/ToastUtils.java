/*
 * Shows toasts from any context, with a short duration by default or centred on the screen.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** A toast in the middle of the screen. */
    public static void showCenterToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen
        // instead of its usual place near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
