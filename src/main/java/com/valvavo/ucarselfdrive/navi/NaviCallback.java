package com.valvavo.ucarselfdrive.navi;

/**
 * Told when the route has been handed to navigation.
 */
public interface NaviCallback {
    /**
     * Called after startNavi, even when no map app could take the route.
     */
    void onNaviFinished();
}
