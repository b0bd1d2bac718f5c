/*
 * Holds the city, begin time and end time for a long-rent car service list query; the values can
 * only be written, through setters. The public string constants are key names declared alongside,
 * and none of this class's own code reads them.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 
 * @ClassName: LongRentCarChooseListRequest
 * @Description: 长租可选车服务列表 请求数据
 * 
 */
public class LongRentCarChooseListRequest extends BaseRequestParams {
    /**
     * These key names do not follow the field names: CITY_OPERATOR_ID is "city_operator_id" while
     * the field is cityOperatorId.
     */
    public static final String CITY_OPERATOR_ID = "city_operator_id";
    public static final String BEGIN_TIME = "BEGIN_TIME";
    public static final String END_TIME = "END_TIME";
    public static final String ACTIVITY_ID = "choseActivityId";// 活动ID
    public static final String SHORT_PARAMS = "short_params"; //短租要传的参数

    private String cityOperatorId;// 城市ID
    private String beginTime;//  从几号开始
    private String endTime;//  到几号结束


    public LongRentCarChooseListRequest() {
    }


    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
