/*
 * Holds a single String order id, which stays null until setOrderId runs; the class has no other
 * state.
 */
package com.norsalia.users.beans;

/** 外卖下单返回的订单 */
public class WaimaiOrderBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
