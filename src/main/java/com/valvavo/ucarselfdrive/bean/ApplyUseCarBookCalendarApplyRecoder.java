package com.valvavo.ucarselfdrive.bean;

/**
 * A booking already made on a company car: who booked it and the period.
 */
public class ApplyUseCarBookCalendarApplyRecoder {

    private String personName;
    /**
     * The period is kept as strings. Nothing here parses or orders the times.
     */
    private String startUseCarTime;
    private String returnCarTime;

    public String getPersonName() {
        return personName;
    }

    public String getStartUseCarTime() {
        return startUseCarTime;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }
}
