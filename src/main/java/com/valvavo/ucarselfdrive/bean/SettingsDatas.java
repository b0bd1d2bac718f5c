package com.valvavo.ucarselfdrive.bean;

/**
 * The app's settings from the server: the service phone (public, the main screen reads it directly).
 */
public class SettingsDatas {

    /**
     * The phone is a public field, null until set; read it directly, as there is no getter.
     */
    public String severPhone;
}
