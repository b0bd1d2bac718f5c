package com.android.applibrary.ui.view.iosdialogstyle;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.applibrary.R;

/**
 * iOS-style alert: a title, a message and up to two buttons. Create with
 * {@code new IosAlertDialog(context).builder()}, then chain the setters and call show().
 */
public class IosAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView msgText;
    private Button negButton;
    private Button posButton;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Every setter, show and dismiss use the views and dialog made here, so builder must run
     * before any of them.
     */
    public IosAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ios_alert_dialog_layout, null);
        titleText = (TextView) view.findViewById(R.id.tv_ios_alert_title);
        msgText = (TextView) view.findViewById(R.id.tv_ios_alert_msg);
        negButton = (Button) view.findViewById(R.id.btn_ios_alert_neg);
        posButton = (Button) view.findViewById(R.id.btn_ios_alert_pos);
        // The dialog's look comes from IosAlertDialogStyle; the inflated view becomes its whole
        // content.
        dialog = new Dialog(context, R.style.IosAlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        titleText.setText(title);
        // Made visible here whatever the layout gives, so a title shows only once a text is set.
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMessage(String msg) {
        msgText.setText(msg);
        msgText.setVisibility(View.VISIBLE);
        return this;
    }

    /** The same as setMessage; some callers use this name. */
    public IosAlertDialog setMsg(String msg) {
        return setMessage(msg);
    }

    /** @param unit a TypedValue.COMPLEX_UNIT_* unit, as for TextView.setTextSize(int, float) */
    public IosAlertDialog setTitleTextSize(int unit, int size) {
        titleText.setTextSize(unit, size);
        return this;
    }

    public IosAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IosAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param dismissOnClick whether a tap also closes the dialog; it does when the flag is left out.
     *                       The app's update dialog passes false when the button must stay up (a
     *                       forced update, or a storage permission still to ask), and closes the
     *                       dialog itself when it is done.
     */
    public IosAlertDialog setPositiveButton(String text, final View.OnClickListener listener, boolean... dismissOnClick) {
        // Only the first flag counts; none given means true, so a tap closes the dialog.
        final boolean dismiss = dismissOnClick.length == 0 || dismissOnClick[0];
        posButton.setText(text);
        posButton.setVisibility(View.VISIBLE);
        // A second call replaces the earlier listener. The listener must not be null, as it is
        // called on every tap.
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss) {
                    // Dismissed before the listener runs, so the listener sees the dialog already
                    // closed.
                    dialog.dismiss();
                }
                listener.onClick(v);
            }
        });
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negButton.setText(text);
        negButton.setVisibility(View.VISIBLE);
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button always closes the dialog, then calls the listener, which
                // must not be null.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Changes the positive button's text after it is set up, e.g. while a download runs. */
    public void setPositiveButtonText(String text) {
        // Changes only the text; the click handling set by setPositiveButton stays.
        posButton.setText(text);
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        posButton.setEnabled(enabled);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
