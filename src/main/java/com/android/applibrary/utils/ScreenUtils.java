package com.android.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

/**
 * Sizes of the screen, the window content and views; whether the soft keyboard shows.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the activity's content area (the window without the status bar). */
    public static int getContentHeight(Activity activity) {
        // Zero until the first layout pass has run.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
    }

    /** The view's height; measured against the screen width when it has not been laid out yet. */
    public static int getViewHeight(Activity activity, View view) {
        if (view.getHeight() == 0) {
            // Fits the view within the screen width with unbounded height, so wrapped content gets
            // its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(activity), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }
        return view.getHeight();
    }

    /** True when the keyboard covers more than a quarter of the window. */
    public static boolean isSoftInputShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        // E.g. root height 2000 and visible bottom 1200: 800 exceeds 500, so the keyboard counts
        // as showing; a bar of 100 does not.
        return height - visible.bottom > height / 4;
    }
}
