package com.android.applibrary.bean;

/**
 * A city the service runs in.
 */
public class City {

    /**
     * Public, with no accessors, so it is read and set directly.
     */
    public String name;
}
