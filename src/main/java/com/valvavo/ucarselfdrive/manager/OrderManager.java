package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.Order;

public class OrderManager {

    private static OrderManager instance;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private Order currentOrder;

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(Order order) {
        currentOrder = order;
    }

    /** The car booked with the order, as the server sent it with the order. */
    public Car getCarOfOrder(Order order) {
        return order == null ? null : order.getCar();
    }

    /** An earlier order the user has still to complete (pay), once the server has reported one. */
    private Order unfinishedOrder;

    public boolean hasCurrentOrder() {
        return currentOrder != null;
    }

    public boolean hasUnfinishedOrder() {
        return unfinishedOrder != null;
    }

    /**
     * Called when an order changed on the server (a long-rent order submitted, paid or timed out).
     * Nothing in this build keeps a copy of that order yet: the main page, which loads the user's
     * orders, fills this in when it joins.
     */
    public void refreshOrder() {
    }
}
