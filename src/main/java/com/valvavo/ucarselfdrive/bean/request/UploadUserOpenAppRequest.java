package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Tells the server the user opened the app: the device id (lastimei) and where ("longitude,latitude").
 */
public class UploadUserOpenAppRequest extends BaseRequestParams {

    private String lastimei;
    /**
     * Longitude first, then latitude, joined by a comma, e.g. "120.5,30.25".
     */
    private String lastgps;

    public void setLastimei(String lastimei) {
        this.lastimei = lastimei;
    }

    public void setLastgps(String lastgps) {
        this.lastgps = lastgps;
    }
}
