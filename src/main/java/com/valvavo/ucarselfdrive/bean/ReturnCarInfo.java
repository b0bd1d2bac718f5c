package com.valvavo.ucarselfdrive.bean;

/**
 * The outcome of returning a car: isBackCar "1" when returned, "0" when refused, with the
 * server's message (carrying an error code such as "[-60]").
 */
public class ReturnCarInfo {

    private String isBackCar;
    private String message;

    /**
     * The car is returned only when this is "1". On "0", show getMessage(), which carries the
     * error code.
     */
    public String getIsBackCar() {
        return isBackCar;
    }

    public void setIsBackCar(String isBackCar) {
        this.isBackCar = isBackCar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
