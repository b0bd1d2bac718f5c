/*
 * Builds an iOS-style dialog around the customer-service phone number. The number comes from the
 * user's operator info when that has one; otherwise settings data is requested and the number is
 * filled in when the callback arrives. The phone field is shared by showPhone and the call button,
 * so a tap on call before any number is known dials nothing. Cancel has an empty handler.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.StringUtils;
import com.bjev.szwl.greengo.R;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 功能：联系客服
 * Shows the customer service phone and calls it. The phone is the city operator's; without one
 * it is the one of the app's settings (asked for again here).
 */
public class HelpDialog {

    private IosAlertDialog dialog;
    /**
     * Null until showPhone runs, which the call button's empty check relies on.
     */
    private String phone;

    public HelpDialog(final Context context) {
        dialog = new IosAlertDialog(context).builder();
        dialog.setTitle(context.getString(R.string.help_dialog_title));
        OperatorInfo operatorInfo = UserDataHelper.getInstance(context).getOperatorInfo();
        if (operatorInfo != null && !StringUtils.isEmpty(operatorInfo.severPhone)) {
            showPhone(operatorInfo.severPhone);
        } else {
            // The reply can arrive after show has been called; showPhone then sets both the
            // displayed message and the number to dial.
            SettingsDataHelp.getInstance().requestSettingsData(new SettingsDataHelp.OnSettingsDataUpdateListener() {
                @Override
                public void onSettingsDataUpated(SettingsDatas settings) {
                    showPhone(settings.severPhone);
                }
            });
        }
        dialog.setNegativeButton(context.getString(R.string.help_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton(context.getString(R.string.help_dialog_call), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(phone)) {
                    // The cast needs the dialog to have been built with an Activity context; any
                    // other Context throws ClassCastException here.
                    UserDataHelper.getInstance(context).callPhone((Activity) context, phone);
                }
            }
        });
    }

    private void showPhone(String phone) {
        this.phone = phone;
        dialog.setMessage(phone);
    }

    public void show() {
        dialog.show();
    }
}
