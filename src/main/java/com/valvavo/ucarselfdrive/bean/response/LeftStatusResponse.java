package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LeftStatus;

/**
 * What is new for the user in each item of the side menu.
 */
public class LeftStatusResponse extends BaseResponse {

    /**
     * One LeftStatus covers the whole side menu, not one per item.
     */
    private LeftStatus data;

    public LeftStatus getData() {
        return data;
    }
}
