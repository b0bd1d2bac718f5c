/*
 * Shows a dialog pinned to the bottom of the screen at full width, which an outside touch
 * dismisses and which plays the window animation given to the constructor. The constructor sets
 * the window attributes once; setContentView then sets the view again with its width fixed to the
 * display's pixel width.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Class: AnimatedBottomDialog
 * Description:
 * 可动画属性的底部弹框
 */
public class AnimatedBottomDialog extends Dialog {

    /**
     * Kept so setContentView can reach the window manager service.
     */
    public Context context;

    /**
     * @param context
     * @param themeResId 主题
     * @param anim       窗口动画
     */
    public AnimatedBottomDialog(Context context, int themeResId, int anim) {
        super(context, themeResId);
        this.context = context;
        applyWindowParams(anim);
    }


    /**
     * Edits the window's current attributes and hands them back through setAttributes so the
     * window applies gravity, size and animation together.
     */
    private void applyWindowParams(int anim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        setCanceledOnTouchOutside(true);
        // anim is used as the style resource for the window's enter and exit animations.
        params.windowAnimations = anim;
        getWindow().setAttributes(params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Sets the view again with explicit params: the display width in pixels by a wrapping
        // height.
        this.setContentView(view, new ViewGroup.LayoutParams(wm.getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
