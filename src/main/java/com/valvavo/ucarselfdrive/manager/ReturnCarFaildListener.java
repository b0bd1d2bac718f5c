package com.valvavo.ucarselfdrive.manager;

/**
 * Told that returning the car was refused; the message carries the code in brackets.
 */
public interface ReturnCarFaildListener {
    void onReturnCarFaild(String errorData);
}
