/*
 * Holds the city, start time and number of months for a long-rent available-cars query; all three
 * are private and only settable, with no defaults or validation.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/** 
 *@ClassName: LongRentCarsRequest 
 *@Description: 长租可租车辆列表请求参数
 *
 */
public class LongRentCarsRequest extends BaseRequestParams {
	
	private String cityOperatorId ;
	private String beginTime ;
	private String months ;// 长租月数
	
	public LongRentCarsRequest(){
	}

	public void setCityOperatorId(String cityOperatorId) {
		this.cityOperatorId = cityOperatorId;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setMonths(String months) {
		this.months = months;
	}
	
	
	
	
}
