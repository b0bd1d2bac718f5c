package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.bjev.szwl.greengo.R;

/**
 * 功能：违章事故提醒
 * Tells that the user has violations or accidents to handle (the server's text). "立即查看" tells the
 * SelectButtonListener; "稍后处理" just closes it.
 */
public class IllegeAndAccidentDialog {

    private IosAlertDialog dialog;
    private SelectButtonListener selectButtonListener;

    /**
     * Called on the 立即查看 button. The implementer decides whether to close the dialog.
     */
    public interface SelectButtonListener {
        void onsure();
    }

    public IllegeAndAccidentDialog(Context context, String text) {
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(R.string.illegal_dialog_title)).setMessage(text);
        dialog.setNegativeButton(context.getString(R.string.illegal_dialog_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The listener closes the dialog itself.
        dialog.setPositiveButton(context.getString(R.string.illegal_dialog_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the user taps, or this throws.
                selectButtonListener.onsure();
            }
        }, false);
    }

    /**
     * Call before show(). The constructor leaves the listener null.
     */
    public void setSelectButtonListener(SelectButtonListener listener) {
        selectButtonListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
