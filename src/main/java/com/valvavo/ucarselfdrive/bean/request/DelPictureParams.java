package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * Deletes a car photo already uploaded: imageId is the id the upload answered with.
 */
public class DelPictureParams extends BaseRequestParams {

    /**
     * The id the upload returned, not a file path or link.
     */
    private String imageId;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
