package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PartSite;

import java.util.ArrayList;

/**
 * The parking sites near a place, nearest first.
 */
public class PartSiteListResponse extends BaseResponse {

    /**
     * Has no setter, so only reading the reply sets this field.
     */
    private ArrayList<PartSite> data;

    public ArrayList<PartSite> getData() {
        return data;
    }
}
