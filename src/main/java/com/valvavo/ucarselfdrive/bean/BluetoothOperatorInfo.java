package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseRequestParams;

/**
 * The record of one Bluetooth operation on an order's car, built by BluetoothManager.a(Order, ...)
 * and posted to the backend by BluetoothManager.b(...).
 */
public class BluetoothOperatorInfo extends BaseRequestParams {

    private String orderId;
    private boolean operatorSucess;
    /** "0" lights/horn, "2" start or open door, "3" lock, "4" power off, "7" return or other, "-1" unknown. */
    private String operatorType;
    private String operatorInfo;
    /**
     * Not set by the constructor. It stays null unless setErrorCode is called.
     */
    private String errorCode;

    public BluetoothOperatorInfo(String orderId, boolean operatorSucess, String operatorType, String operatorInfo) {
        this.orderId = orderId;
        this.operatorSucess = operatorSucess;
        this.operatorType = operatorType;
        this.operatorInfo = operatorInfo;
    }

    /**
     * Replaces the type given at construction. Use the codes listed on the field.
     */
    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
