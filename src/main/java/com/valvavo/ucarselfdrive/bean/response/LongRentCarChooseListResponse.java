/*
 * The models sit one level down, in data.longRentCarList, so a reader must check both data and the
 * list for null before going through it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;

import java.util.List;

/**
 * The car models that can be long-rented for the asked period.
 */
public class LongRentCarChooseListResponse extends BaseResponse {

    private LongRentCarList data;

    public LongRentCarList getData() {
        return data;
    }

    /**
     * Wrapper object that matches the nesting of the reply.
     */
    public static class LongRentCarList {

        private List<LongRentCarInfo> longRentCarList;

        public List<LongRentCarInfo> getLongRentCarList() {
            return longRentCarList;
        }
    }
}
