package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * A sign-in of this account on another device: when, and on which system.
 */
public class LoginAnomaly implements Serializable {

    /**
     * Serializable so it can travel in an Intent or Bundle. The time is kept as the text the
     * server sent.
     */
    private String loginTime;
    private String loginEquipmentSystem;

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginEquipmentSystem() {
        return loginEquipmentSystem;
    }

    public void setLoginEquipmentSystem(String loginEquipmentSystem) {
        this.loginEquipmentSystem = loginEquipmentSystem;
    }
}
