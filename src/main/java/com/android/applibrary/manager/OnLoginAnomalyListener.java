package com.android.applibrary.manager;

import com.android.applibrary.bean.LoginAnomaly;

/**
 * Told when the server reports that this account signed in on another device.
 */
public interface OnLoginAnomalyListener {
    /**
     * Implementers override OnLoginAnomaly by this exact name, capital O included.
     */
    void OnLoginAnomaly(LoginAnomaly loginAnomaly);
}
