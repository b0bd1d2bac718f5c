package com.valvavo.ucarselfdrive.bean;

/**
 * An application to use a company car: the car, how it is paid, who applied and when, the asked
 * period, and its state (applyStatus "100"…"800"; autoApplyPass when passed without review).
 */
public class ApplyUseCarListItemData {

    private String plateNumber;
    private String payType;
    /**
     * A string code such as "100", so compare it with equals, not ==.
     */
    private String applyStatus;
    /**
     * True only when the application passed without review. Read it together with applyStatus.
     */
    private boolean autoApplyPass;
    private String personName;
    private String applyTime;
    private String startUseCarTime;
    private String returnCarTime;
    private String applyPassTime;
    /** The car applied for. */
    private Car car;
    /** The company order the application is being used with ("" before it is used). */
    private String orderId;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPayType() {
        return payType;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public boolean isAutoApplyPass() {
        return autoApplyPass;
    }

    public String getPersonName() {
        return personName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getStartUseCarTime() {
        return startUseCarTime;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public String getApplyPassTime() {
        return applyPassTime;
    }

    public Car getCar() {
        return car;
    }

    public String getOrderId() {
        return orderId;
    }
}
