package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * A coupon the user can put on a long-rent order. The id "-100" stands for "no coupon".
 */
public class Coupon implements Serializable {

    private String id;
    private String title;

    /**
     * The fields are fixed here and never change afterwards; use id "-100" for the no-coupon
     * entry.
     */
    public Coupon(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
