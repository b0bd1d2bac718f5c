package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.UserCarInfo;

/**
 * Told the live state of the current order as the server reports it.
 */
public interface OnUseCarInfoUpdataListener {
    /**
     * userCarInfo is the latest state the order poll received.
     */
    void onUseCarInfoUpdata(UserCarInfo userCarInfo);
}
