/*
 * Gathers a car-use application: car, amount, end time, reason, duration, start point, destination
 * address and type. The fields are public and the getters return them raw, so, unlike
 * LongRentParams, nothing turns an unset value into "". carId, price and startRailId have setters
 * only.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * 
 * @ClassName: StartApplyCarParams
 * @Description: 申请用车
 * 
 */
public class StartApplyCarParams extends BaseRequestParams {
    public String carId;                  // 车辆Id
    public String price;                  // 金额
    public String applyEndTime;           // 申请结束时间
    public String applyMsg;               // 申请事由
    /**
     * applyUseTime and applyEndTime are separate strings; nothing here derives one from the other
     * or checks that they agree.
     */
    public String applyUseTime;           // 申请用车时长
    public String startRailId;            // 起始网点ID
    /**
     * The destination is free text, while the start is given as a point ID.
     */
    public String endAddress;            // 终点地址
    public String applyType;              // 申请类型
    
    
    public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getApplyUseTime() {
		return applyUseTime;
	}

	public void setApplyUseTime(String applyUseTime) {
		this.applyUseTime = applyUseTime;
	}

	public String getApplyMsg() {
		return applyMsg;
	}

	public void setApplyMsg(String applyMsg) {
		this.applyMsg = applyMsg;
	}

	public void setStartRailId(String startRailId) {
        this.startRailId = startRailId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
