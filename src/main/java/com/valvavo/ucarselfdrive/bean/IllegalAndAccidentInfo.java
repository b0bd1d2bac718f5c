package com.valvavo.ucarselfdrive.bean;

/**
 * Whether the user has traffic violations or accidents to handle, with the text the notice
 * dialog shows (p3).
 */
public class IllegalAndAccidentInfo {

    private boolean accident;
    private boolean illegal;
    private String p3;

    /**
     * Both flags are false unless set, so a missing value reads as nothing to handle.
     */
    public boolean hasAccident() {
        return accident;
    }

    public boolean hasIllegal() {
        return illegal;
    }

    public String getP3() {
        return p3;
    }
}
