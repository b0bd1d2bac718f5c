package com.valvavo.ucarselfdrive.manager;

/**
 * Told each second of the booking countdown (the time left, formatted) and when it ran out.
 */
public interface CountDownListener {
    /**
     * The time arrives formatted and is shown as it is, e.g. in a marker title.
     */
    void onCountDownTimeUpdate(String time);

    void onCountDownTimeFinsh();
}
