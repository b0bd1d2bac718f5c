package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;

import java.util.ArrayList;

/**
 * The campaigns running for the user; isDisplayed "1" when they are to be shown in the notice dialog.
 */
public class MainActivitysResponse extends BaseResponse {

    /**
     * A string flag beside data, not inside it. Anything but "1" keeps the notice dialog closed.
     */
    private String isDisplayed;
    private ArrayList<MainActivitysBean> data;

    public String getIsDisplayed() {
        return isDisplayed;
    }

    public ArrayList<MainActivitysBean> getData() {
        return data;
    }
}
