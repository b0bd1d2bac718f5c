package com.valvavo.ucarselfdrive.manager;

/**
 * Told that the pre-authorisation of the current order has completed.
 */
public interface PreAuthorListener {
    void onPreAuthorSucess();
}
