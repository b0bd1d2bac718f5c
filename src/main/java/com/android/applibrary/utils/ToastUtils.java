package com.android.applibrary.utils;

import android.content.Context;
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
}
