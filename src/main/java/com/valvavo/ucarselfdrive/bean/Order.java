package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of the user: a booked, used or unpaid car (time-share, company, short or long rent,
 * test drive). Kinds and features are flags; values the app moves around (status, times, the
 * auto-charging mark "1"/"0") are strings.
 */
public class Order implements Serializable {

    /**
     * Order is Serializable, so Car and every other field type must be too. Otherwise writing an
     * Order with a car set throws NotSerializableException.
     */
    private boolean takePhotoUseForce;
    private String returnCarPhotoSwitch;
    private boolean fourPhoto;
    private Car car;

    public boolean isTakePhotoUseForce() {
        return takePhotoUseForce;
    }

    /** "1": photos at return optional, "2": forced. */
    public String getReturnCarPhotoSwitch() {
        return returnCarPhotoSwitch;
    }

    public boolean isFourPhoto() {
        return fourPhoto;
    }

    public Car getCar() {
        return car;
    }

    private String orderID;
    /** The order's state code as the server sends it, e.g. "5": returned, to pay. */
    private String orderStatus;
    private String carID;
    private String devID;
    private String plateNum;
    /** Where the car is, decimal degrees as strings. */
    private String latitude;
    private String longitude;
    /** Seconds left before the booking runs out, as an integer string. */
    private String countTime;
    /** Milliseconds the car has been used (charging) so far, as an integer string. */
    private String usedTime;
    /** The car's Bluetooth key. */
    private String bpwd;
    /** "1" once the car door was opened for this order. */
    private String hasOpenDoor;
    /** "1" when the car started charging by itself (A-customer order). */
    private String aOrderAutoStartCharging;
    private String pileCode;
    private String batteryPercentage;
    private String chargeStatus;
    private String drivingMessage;
    private String orderFixedPriceType;
    /** Ids of the long-rent orders booked, for the long-rent notice. */
    private ArrayList<String> hasBookedOrderIds;

    /**
     * Every kind flag defaults to false. Nothing here keeps them exclusive, so one order can
     * report more than one kind.
     */
    private boolean aOrder;
    private boolean b2bOrder;
    private boolean bcOrder;
    private boolean c2cOrder;
    private boolean timeShareOrder;
    private boolean companyOrder;
    private boolean specialOffer;
    private boolean freeLong;
    private boolean longRentOrder;
    private boolean testDriveOrder;
    private boolean preAuthor;
    private boolean bookedLongRentCar;
    private boolean buyRiskOfDriving;
    private boolean carMachine;
    private boolean carCanCharge;
    private boolean carInChargingWhenBookCar;
    private boolean openTakePhotoUseCar;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Status codes are text, e.g. "5"; compare them with equals, never ==.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCarID() {
        return carID;
    }

    public String getDevID() {
        return devID;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCountTime() {
        return countTime;
    }

    /**
     * The countdown stays text, e.g. "300" for five minutes left; parse it before doing
     * arithmetic.
     */
    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public String getUsedTime() {
        return usedTime;
    }

    /**
     * The used time is milliseconds as text: "90000" is one and a half minutes.
     */
    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * This class has no getter for the key; it is only written through this setter.
     */
    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    /**
     * There is no getter here; store "1" to match the field's meaning.
     */
    public void setHasOpenDoor(String hasOpenDoor) {
        this.hasOpenDoor = hasOpenDoor;
    }

    public String getAOrderAutoStartCharging() {
        return aOrderAutoStartCharging;
    }

    public void setAOrderAutoStartCharging(String aOrderAutoStartCharging) {
        this.aOrderAutoStartCharging = aOrderAutoStartCharging;
    }

    /**
     * Only the exact text "1" counts; null or "0" reads as false.
     */
    public boolean isAOrderAutoStartCharging() {
        return "1".equals(aOrderAutoStartCharging);
    }

    public String getPileCode() {
        return pileCode;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public String getDrivingMessage() {
        return drivingMessage;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    /**
     * The list is returned as is, not copied, and is null when no ids were set.
     */
    public ArrayList<String> getHasBookedOrderIds() {
        return hasBookedOrderIds;
    }

    public boolean isAOrder() {
        return aOrder;
    }

    public boolean isB2BOrder() {
        return b2bOrder;
    }

    public boolean isBCOrder() {
        return bcOrder;
    }

    public boolean isC2COrder() {
        return c2cOrder;
    }

    public boolean isTimeShareOrder() {
        return timeShareOrder;
    }

    public boolean isCompanyOrder() {
        return companyOrder;
    }

    public boolean isSpecialOffer() {
        return specialOffer;
    }

    public boolean isFreeLong() {
        return freeLong;
    }

    public boolean isLongRentOrder() {
        return longRentOrder;
    }

    public boolean isTestDriveOrder() {
        return testDriveOrder;
    }

    public boolean isPreAuthor() {
        return preAuthor;
    }

    public boolean hasBookedLongRentCar() {
        return bookedLongRentCar;
    }

    public boolean hasBuyRiskOfDriving() {
        return buyRiskOfDriving;
    }

    public boolean hasCarMachine() {
        return carMachine;
    }

    public boolean isCarCanCharge() {
        return carCanCharge;
    }

    public boolean isCarInChargingWhenBookCar() {
        return carInChargingWhenBookCar;
    }

    public boolean isOpenTakePhotoUseCar() {
        return openTakePhotoUseCar;
    }
}
