/*
 * Shows a centred dialog whose window and content both wrap their content and which an outside
 * touch does not dismiss. The constructor sets the window attributes once; setContentView then
 * sets the view again with wrap-content params, so the view's own size decides the dialog's.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Class: CenterDialog
 * Description:
 * 居中弹框
 */
public class CenterDialog extends Dialog {

    public Context context;


    public CenterDialog(Context context,int themeResId,int anim) {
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
        // Replaces the view's layout params with wrap-content in both directions.
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
