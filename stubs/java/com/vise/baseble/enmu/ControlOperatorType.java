package com.vise.baseble.enmu;

/**
 * Stand-in for the BLE car-control library's command types (com.vise.baseble.enmu): the commands
 * BluetoothManager.a(int) and i(int) take and onOperatorFaild reports.
 */
public class ControlOperatorType {
    /** Unlock and power the car on for the order. */
    public static final int COMMEND_START_USE_CAR = 1;
    /** Lock and power the car off at the end of the order. */
    public static final int COMMEND_RETURN_CAR = 2;
    public static final int COMMEND_OPEN_DOOR = 3;
    public static final int COMMEND_CLOSE_DOOR = 4;
    /** Flash the lights and sound the horn (find the car). */
    public static final int COMMEND_DOUBLE_LIGHT = 5;
    public static final int COMMEND_POWER_OFF = 6;
}
