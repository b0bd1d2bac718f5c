/*
 * All settings arrive as one SettingsDatas object in data, which getData returns unchanged, or
 * null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;

/**
 * The app's settings from the server.
 */
public class SettingsDataResponse extends BaseResponse {

    private SettingsDatas data;

    public SettingsDatas getData() {
        return data;
    }
}
