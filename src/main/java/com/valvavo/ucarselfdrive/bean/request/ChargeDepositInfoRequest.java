/*
 * Carries the car type, order pricing mode and booking end time for a charge-deposit query; all
 * three are set through setters, but only the car type can be read back.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.StringUtils;

public class ChargeDepositInfoRequest extends BaseRequestParams{
	private String carTypeId;// 车型Id
	private String orderFixedPriceType;// 订单模式
	private String prebookTimeEnd;// 订单预定结束时间

	public ChargeDepositInfoRequest() {
	}

	public void setPrebookTimeEnd(String prebookTimeEnd) {
		this.prebookTimeEnd = prebookTimeEnd;
	}

	public void setOrderFixedPriceType(String orderFixedPriceType) {
		this.orderFixedPriceType = orderFixedPriceType;
	}

	public String getCarTypeId() {
		// Swaps a value that StringUtils.isEmpty reports as empty for "" and stores that back, so
		// later reads return the same string.
		carTypeId = StringUtils.isEmpty(carTypeId) ? "" : carTypeId;
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

}
