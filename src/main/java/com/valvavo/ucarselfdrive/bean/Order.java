package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

public class Order implements Serializable {

    private boolean takePhotoUseForce;
    private String returnCarPhotoSwitch;
    private boolean fourPhoto;
    private Car car;

    public boolean isTakePhotoUseForce() {
        return takePhotoUseForce;
    }

    /** "1": photos at return optional, "2": forced. */
    public String getReturnCarPhotoSwitch() {
        return returnCarPhotoSwitch;
    }

    public boolean isFourPhoto() {
        return fourPhoto;
    }

    public Car getCar() {
        return car;
    }
}
