package com.android.applibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view that is not on screen (e.g. an inflated marker layout) into a bitmap.
 */
public class ViewBitmapUtils {

    /** The view at the size its content wants. */
    public static Bitmap convertViewToBitmap(View view) {
        // Both sides unspecified, so match_parent content has no parent size to fill.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout after measure gives the children their positions before they are drawn.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A view measuring 0 wide or tall makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
