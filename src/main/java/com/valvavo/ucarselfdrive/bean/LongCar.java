package com.valvavo.ucarselfdrive.bean;

/**
 * The car model of a long-rent order as the order summary shows it.
 */
public class LongCar {

    /**
     * These fields are read-only here. Seats and plate are text, not numbers.
     */
    private String carPlate;
    private String carBranch;
    private String seats;
    private String carImage;

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarBranch() {
        return carBranch;
    }

    public String getSeats() {
        return seats;
    }

    public String getCarImage() {
        return carImage;
    }
}
