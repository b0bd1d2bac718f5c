/*
 * Shows a full-width dialog pinned to the bottom of the screen, which an outside touch does not
 * dismiss and which plays the library's AnimBottom window animation. The constructor sets gravity
 * and size on the window; setContentView then sets the view again, as wide as the display and with
 * a match-parent height.
 */
package com.android.applibrary.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.applibrary.R;

/**
 * Class: BottomDialog
 * Description:
 * 底部弹框
 */
public class BottomDialog extends Dialog {

    public Context context;
    
    public BottomDialog(Context context,int themeResId,int anim) {
        super(context, themeResId);
        this.context = context;
        applyWindowParams(anim);
    }
    
    private void applyWindowParams(int anim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(params);
        // Every instance gets the AnimBottom animation, whatever anim is passed.
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }
     
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The content height is MATCH_PARENT, while the window itself was set to WRAP_CONTENT.
        this.setContentView(view, new ViewGroup.LayoutParams(wm.getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
}
