package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

import java.util.ArrayList;

/**
 * The charging stations near a place, nearest first.
 */
public class ChargeSiteListResponse extends BaseResponse {

    /**
     * Kept in the order sent, nearest first. Nothing here sorts it.
     */
    private ArrayList<ChargeSite> data;

    public ArrayList<ChargeSite> getData() {
        return data;
    }
}
