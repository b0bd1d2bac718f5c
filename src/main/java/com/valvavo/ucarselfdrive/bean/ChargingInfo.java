package com.valvavo.ucarselfdrive.bean;

/**
 * The charging of the car in use: the charging point's terminal code, the battery level, the
 * charger's status and the car's plate.
 */
public class ChargingInfo {

    private String chargeTerminalCode;
    private String chargeLeftElectric;
    private String chargerStatus;
    private String plateNum;

    public String getChargeTerminalCode() {
        return chargeTerminalCode;
    }

    /**
     * Every field has a setter, so the client can build and update this object itself.
     */
    public void setChargeTerminalCode(String chargeTerminalCode) {
        this.chargeTerminalCode = chargeTerminalCode;
    }

    /**
     * The battery level is text; parse it before comparing it with a number.
     */
    public String getChargeLeftElectric() {
        return chargeLeftElectric;
    }

    public void setChargeLeftElectric(String chargeLeftElectric) {
        this.chargeLeftElectric = chargeLeftElectric;
    }

    /** "1": charging; "2": the pile is confirming that the charge stopped; otherwise no charge. */
    public String getChargerStatus() {
        // Any value other than "1" or "2", null included, means no charge.
        return chargerStatus;
    }

    public void setChargerStatus(String chargerStatus) {
        this.chargerStatus = chargerStatus;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }
}
