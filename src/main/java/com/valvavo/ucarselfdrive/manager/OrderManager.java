package com.valvavo.ucarselfdrive.manager;

public class OrderManager {

    private static OrderManager instance;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }
}
