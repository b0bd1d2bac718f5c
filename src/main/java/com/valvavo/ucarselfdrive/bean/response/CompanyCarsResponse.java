package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;

import java.util.List;

/**
 * The company's cars the user may apply to use.
 */
public class CompanyCarsResponse extends BaseResponse {

    /**
     * Each item can fill one row through ViewForApplyCarInfoInclude.setData, which shows plate and
     * model.
     */
    private List<ApplyCarInfo> data;

    public List<ApplyCarInfo> getData() {
        return data;
    }
}
