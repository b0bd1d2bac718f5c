/*
 * Fills the shared long-rent info layout with a title and content, hides its cancel button, and
 * makes the remaining confirm button dismiss. Subclasses such as CouponRuleDialog only supply the
 * two strings.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bjev.szwl.greengo.R;

/**
 * 功能：长租说明
 * Explains one item of a long-rent order: a title, the text, and a button that closes it.
 */
public class LongRentInfoDialog extends Dialog {

    public LongRentInfoDialog(Context context, String title, String content) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_long_rent_info);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        // GONE also removes the cancel button's space, leaving one button.
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
