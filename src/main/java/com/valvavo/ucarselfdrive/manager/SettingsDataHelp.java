package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;
import com.valvavo.ucarselfdrive.bean.response.SettingsDataResponse;
import com.valvavo.ucarselfdrive.utils.ApiConstants;

/**
 * The app's settings from the server (the service phone), asked for by the main page once a user
 * is signed in.
 */
public class SettingsDataHelp {

    /**
     * Single shared instance, created on first use.
     */
    private static SettingsDataHelp instance;

    public static synchronized SettingsDataHelp getInstance() {
        if (instance == null) {
            instance = new SettingsDataHelp();
        }
        return instance;
    }

    /** Asks for the settings; the listener gets them when they came. */
    public void requestSettingsData(final OnSettingsDataUpdateListener listener) {
        BaseRequestParams params = new BaseRequestParams();
        // The request goes out even if fillUser fills in no user.
        UserManager.fillUser(params);
        NetworkManager.getInstance().sendRequest(params, ApiConstants.SETTINGS_DATA_URL, SettingsDataResponse.class, new ResultCallBack<SettingsDataResponse>() {
            @Override
            public void onDataReturn(SettingsDataResponse response) {
                // On failure or missing data the listener is never called, so callers keep their
                // current settings. listener may be null.
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null && listener != null) {
                    listener.onSettingsDataUpated(response.getData());
                }
            }
        });
    }

    public interface OnSettingsDataUpdateListener {
        void onSettingsDataUpated(SettingsDatas settingsDatas);
    }
}
