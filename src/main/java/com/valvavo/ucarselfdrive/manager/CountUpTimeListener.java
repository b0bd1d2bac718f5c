package com.valvavo.ucarselfdrive.manager;

/**
 * Told each second of the charging time of a started order that charges by itself.
 */
public interface CountUpTimeListener {
    /**
     * The time arrives as a display string, not as a number.
     */
    void onCountUpTimeUpdate(String time);
}
