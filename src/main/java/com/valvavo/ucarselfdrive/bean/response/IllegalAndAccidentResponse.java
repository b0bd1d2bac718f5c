package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;

/**
 * Whether the user has traffic violations or accidents to handle.
 */
public class IllegalAndAccidentResponse extends BaseResponse {

    /**
     * The answer to IllegalDriveRequest, for the user named by phone and userId.
     */
    private IllegalAndAccidentInfo data;

    public IllegalAndAccidentInfo getData() {
        return data;
    }
}
