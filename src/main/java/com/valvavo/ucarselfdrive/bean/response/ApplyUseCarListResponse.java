package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;

import java.util.List;

/**
 * The user's applications to use a company car, newest first.
 */
public class ApplyUseCarListResponse extends BaseResponse {

    /**
     * Kept in the order sent, newest first. It is null when the reply carries no data.
     */
    private List<ApplyUseCarListItemData> data;

    public List<ApplyUseCarListItemData> getData() {
        return data;
    }
}
