package com.valvavo.ucarselfdrive.bean;

import java.util.ArrayList;

/**
 * A long-rent car model in detail: the model, its monthly price (and the discounted one when the
 * period earns it), its configuration entries and the pick-up information (e2).
 */
public class LongRentCarTypeDetailBean {

    private CarType carType;
    private boolean addMonthDiscount;
    private String discountMoney;
    private String monthMoney;
    private ArrayList<String> infoList;
    private String e2;

    public CarType getCarType() {
        return carType;
    }

    /**
     * When false, no period discount applies and getDiscountMoney() is not the price to show.
     */
    public boolean isAddMonthDiscount() {
        return addMonthDiscount;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    /**
     * The list is returned as is, not copied, and is null when no entries were set.
     */
    public ArrayList<String> getInfoList() {
        return infoList;
    }

    public String getE2() {
        return e2;
    }

    /** The model; the server's texts carry their own separators and units. */
    public static class CarType {

        private String imageUrl;
        private String carBrand;
        private String carName;
        private String seatNumber;
        private String carTypeForDetail;
        private String distance;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarName() {
            return carName;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public String getCarTypeForDetail() {
            return carTypeForDetail;
        }

        /**
         * Show the distance as given; the text carries its own unit, so don't append one.
         */
        public String getDistance() {
            return distance;
        }
    }
}
