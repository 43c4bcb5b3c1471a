/*
 * Holds what a pay screen needs for one order: shop name, total amount and paid status, all kept
 * as strings.
 */
package com.norsalia.users.beans;

/** 订单支付信息：payStatus "1" 已支付，"0" 未支付 */
public class PayInfoBean {

    private String shopName;
    /**
     * The amount stays a String as sent, so no rounding happens here; parse it before any sum.
     */
    private String totalAmount;
    private String payStatus;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
