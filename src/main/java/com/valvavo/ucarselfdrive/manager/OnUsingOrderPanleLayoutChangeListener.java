package com.valvavo.ucarselfdrive.manager;

/**
 * Told when the in-use panel folds (false) or unfolds (true).
 */
public interface OnUsingOrderPanleLayoutChangeListener {
    /**
     * true means unfolded here, the opposite of the booked-order panel's listener.
     */
    void onUsingOrderPanleLayoutChange(boolean changeVisiable);
}
