package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Car;

import java.util.ArrayList;

/**
 * One page of the cars near a place, nearest first.
 */
public class CarListResponse extends BaseResponse {

    /**
     * Holds one page only, kept nearest first as sent.
     */
    private ArrayList<Car> data;

    public ArrayList<Car> getData() {
        return data;
    }
}
