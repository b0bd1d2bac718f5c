package com.android.applibrary.manager;

/**
 * Told each step of a charge being started or stopped.
 */
public interface ChargeStatusListener {
    /**
     * Called once for each step; operation says which step it is.
     */
    void onOperations(int operation);
}
