package com.android.applibrary.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sizes of layouts before they are shown.
 */
public class ViewMeasureUtils {

    /** Height in pixels the layout takes at the screen's width. */
    public static float getLayoutHeight(Context context, int layoutRes) {
        // Inflated against a parent but not attached, so the root keeps the layout params from its
        // XML.
        View view = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        // Exactly the screen width, so text wraps as it would shown full width.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
