package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the booked-order panel folds (false) or unfolds (true).
 */
public interface OnAOrderBookingPanalLayoutChangedListener {
    void onAorderBookingPanalLayoutChanged(boolean layoutVisible);
}
