package com.valvavo.ucarselfdrive.bean;

/**
 * The deposit the user has to pay before renting; "0" when none is due.
 */
public class ChargeDespositInfo {

    private String deposit;

    /**
     * The deposit is kept as text, not a number; "0".equals(getDeposit()) also copes with a null
     * value.
     */
    public String getDeposit() {
        return deposit;
    }
}
