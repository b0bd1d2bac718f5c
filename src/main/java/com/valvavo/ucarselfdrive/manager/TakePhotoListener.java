package com.valvavo.ucarselfdrive.manager;

/**
 * Told to close the photo guide, as the order it was for has ended.
 */
public interface TakePhotoListener {
    /**
     * The order has ended, so the guide has nothing left to show.
     */
    void onFinsh();
}
