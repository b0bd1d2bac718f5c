/*
 * Collects the inputs for creating a long-rent booking: city, months, car type, start time, pickup
 * and return points, coupon, VIP choice, price, pay type, and the details for delivering and
 * collecting the car. The fields are public, so callers can set them directly or through setters.
 * Each getter normalizes its field: a value that StringUtils.isEmpty reports as empty is replaced
 * by "" and written back before it is returned. Setters store values exactly as given.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.StringUtils;

/** 
 *@ClassName: LongRentParams 
 *@Description: 生成预订长租订单请求参数
 *
 */
public class LongRentParams extends BaseRequestParams {
	
	/**
	 * Because these fields are public, reading one directly skips the getter's normalization and
	 * can still return null.
	 */
	public String cityOperatorId;// 城市ID
	public String months ;// 月数
	public String carTypeId ;// 车型ID
	public String beginTime ;// 开始时间
	/**
	 * railId is the pickup point and endRailId the return point; they are independent strings, and
	 * nothing here checks whether they differ or match.
	 */
	public String railId ;// 取车网点ID
	public String choseNodeName ;// 地点名称
	public String couponId ;// 可叠加优惠券ID
	public String checkVipService ;// 是否选中VIP
	/**
	 * The price is kept as a string with no parsing or format check, so "199.00" and "abc" are
	 * stored alike.
	 */
	public String price ; // 总金额
	public String payType ; // 支付类型
	public String endRailId; // 还车网点id
	
	
	/**
	 * The service fields come in parallel sets: sendCarService* for bringing the car to the
	 * customer and takeCarService* for collecting it. Each set holds a flag, GPS coordinates, a
	 * place and a place name, and nothing here keeps the four consistent.
	 */
	public String sendCarService; // 送车服务
	public String takeCarService; // 取车服务
	public String sendCarServiceGps; // 送车服务GPS坐标
	public String takeCarServiceGps; // 取车服务GPS坐标
	public String sendCarServicePlace; // 送车到指定地点
	public String takeCarServicePlace; // 上门取车
	public String sendCarServiceGpsName; // 送车服务地点名称
	public String takeCarServiceGpsName; // 取车服务地点名称
	
	
	public LongRentParams(){
	}

	public String getCityOperatorId() {
		// Worked case: with "110" stored, the value passes through unchanged. With a value that
		// isEmpty rejects, the field becomes "" on this line, and a second call then finds ""
		// already there.
		cityOperatorId = StringUtils.isEmpty(cityOperatorId) ? "" : cityOperatorId;
		return cityOperatorId;
	}

	public void setCityOperatorId(String cityOperatorId) {
		this.cityOperatorId = cityOperatorId;
	}

	public String getMonths() {
		months = StringUtils.isEmpty(months) ? "" : months;
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getCarTypeId() {
		// Reading is not free of side effects, because the field is overwritten. After any getter
		// call, checking the public field for null no longer shows whether it was ever set.
		carTypeId = StringUtils.isEmpty(carTypeId) ? "" : carTypeId;
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getBeginTime() {
		beginTime = StringUtils.isEmpty(beginTime) ? "" : beginTime;
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getRailId() {
		railId = StringUtils.isEmpty(railId) ? "" : railId;
		return railId;
	}

	public void setRailId(String railId) {
		this.railId = railId;
	}

	public String getChoseNodeName() {
		choseNodeName = StringUtils.isEmpty(choseNodeName) ? "" : choseNodeName;
		return choseNodeName;
	}

	public void setChoseNodeName(String choseNodeName) {
		this.choseNodeName = choseNodeName;
	}

	public String getCouponId() {
		couponId = StringUtils.isEmpty(couponId) ? "" : couponId;
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCheckVipService() {
		checkVipService = StringUtils.isEmpty(checkVipService) ? "" : checkVipService;
		return checkVipService;
	}

	public void setCheckVipService(String checkVipService) {
		this.checkVipService = checkVipService;
	}

	public String getPrice() {
		// An unset price normalizes to "", not "0", so a caller that parses it as a number must
		// handle the empty string.
		price = StringUtils.isEmpty(price) ? "" : price;
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayType() {
		payType = StringUtils.isEmpty(payType) ? "" : payType;
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getEndRailId() {
		endRailId = StringUtils.isEmpty(endRailId) ? "" : endRailId;
		return endRailId;
	}

	public void setEndRailId(String endRailId) {
		this.endRailId = endRailId;
	}

	public String getSendCarService() {
		sendCarService = StringUtils.isEmpty(sendCarService) ? "" : sendCarService;
		return sendCarService;
	}

	public void setSendCarService(String sendCarService) {
		this.sendCarService = sendCarService;
	}

	public String getSendCarServiceGps() {
		sendCarServiceGps = StringUtils.isEmpty(sendCarServiceGps) ? "" : sendCarServiceGps;
		return sendCarServiceGps;
	}

	public void setSendCarServiceGps(String sendCarServiceGps) {
		this.sendCarServiceGps = sendCarServiceGps;
	}

	public String getSendCarServicePlace() {
		sendCarServicePlace = StringUtils.isEmpty(sendCarServicePlace) ? ""
				: sendCarServicePlace;
		return sendCarServicePlace;
	}

	public void setSendCarServicePlace(String sendCarServicePlace) {
		this.sendCarServicePlace = sendCarServicePlace;
	}

	public String getTakeCarService() {
		takeCarService = StringUtils.isEmpty(takeCarService) ? "" : takeCarService;
		return takeCarService;
	}

	public void setTakeCarService(String takeCarService) {
		this.takeCarService = takeCarService;
	}

	public String getTakeCarServiceGps() {
		takeCarServiceGps = StringUtils.isEmpty(takeCarServiceGps) ? "" : takeCarServiceGps;
		return takeCarServiceGps;
	}

	public void setTakeCarServiceGps(String takeCarServiceGps) {
		this.takeCarServiceGps = takeCarServiceGps;
	}

	public String getTakeCarServicePlace() {
		takeCarServicePlace = StringUtils.isEmpty(takeCarServicePlace) ? ""
				: takeCarServicePlace;
		return takeCarServicePlace;
	}

	public void setTakeCarServicePlace(String takeCarServicePlace) {
		this.takeCarServicePlace = takeCarServicePlace;
	}

	public String getSendCarServiceGpsName() {
		sendCarServiceGpsName = StringUtils.isEmpty(sendCarServiceGpsName) ? ""
				: sendCarServiceGpsName;
		return sendCarServiceGpsName;
	}

	public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
		this.sendCarServiceGpsName = sendCarServiceGpsName;
	}

	public String getTakeCarServiceGpsName() {
		takeCarServiceGpsName = StringUtils.isEmpty(takeCarServiceGpsName) ? ""
				: takeCarServiceGpsName;
		return takeCarServiceGpsName;
	}

	public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
		this.takeCarServiceGpsName = takeCarServiceGpsName;
	}

}
