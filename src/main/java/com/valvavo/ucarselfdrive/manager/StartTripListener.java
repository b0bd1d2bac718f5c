package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the trip has started, so the map shows where the user is.
 */
public interface StartTripListener {
    /**
     * The listener takes no trip data; whatever it shows, it reads for itself.
     */
    void onStartTrip();
}
