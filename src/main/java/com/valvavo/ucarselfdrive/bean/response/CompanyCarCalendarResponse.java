/*
 * Carries a list of booking records; getData returns the held list itself, not a copy, so a
 * caller's changes to it also change this reply.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyRecoder;

import java.util.List;

/**
 * The bookings of a company car, soonest first.
 */
public class CompanyCarCalendarResponse extends BaseResponse {

    private List<ApplyUseCarBookCalendarApplyRecoder> data;

    public List<ApplyUseCarBookCalendarApplyRecoder> getData() {
        return data;
    }
}
