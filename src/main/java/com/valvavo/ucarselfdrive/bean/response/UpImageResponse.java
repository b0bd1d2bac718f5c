package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.UpImageBean;

/**
 * Reply to UPLOAD_PICTURE: the photo's id (p1) and URL (p3).
 */
public class UpImageResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private UpImageBean data;

    public UpImageBean getData() {
        return data;
    }
}
