/*
 * Shows a centred dialog that an outside touch does not dismiss, with content as wide as the
 * display minus the pixel value DensityUtils.dip2px returns for 60. The constructor sets the
 * window's gravity and wrap-content size; setContentView then sets the view again with that fixed
 * width and a wrapping height.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.utils.DensityUtils;

/**
 * Class: CenterInsetDialog
 * Description:
 * 居中弹框，宽度为屏幕宽度减去两侧边距
 */
public class CenterInsetDialog extends Dialog {

    public Context context;


    public CenterInsetDialog(Context context,int themeResId,int anim) {
        super(context, themeResId);
        this.context = context;
        applyWindowParams(anim);
    }


    private void applyWindowParams(int anim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, a 720-pixel-wide display where dip2px returns 120 gives 600-pixel-wide
        // content, 60 pixels in from each edge.
        this.setContentView(view, new ViewGroup.LayoutParams(wm.getDefaultDisplay().getWidth() - DensityUtils.dip2px(context,60), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
