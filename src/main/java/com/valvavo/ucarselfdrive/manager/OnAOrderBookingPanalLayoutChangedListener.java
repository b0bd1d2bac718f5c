package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the booked-order panel folds (true: the map's buttons show over it) or unfolds (false).
 */
public interface OnAOrderBookingPanalLayoutChangedListener {
    /**
     * In this listener true means folded. The in-use panel's listener uses the opposite sense.
     */
    void onAorderBookingPanalLayoutChanged(boolean layoutVisible);
}
