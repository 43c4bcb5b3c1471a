/*
 * Holds one collected shop as its name and address, both plain strings, with no identifier in this
 * bean.
 */
package com.norsalia.users.beans;

/**
 * collect/queryAppIsCollect 的一个收藏店铺。
 */
public class MyCollectBean {

    private String shopName;
    /**
     * Address text as sent; no default is given, so it is null until set.
     */
    private String shopAddress;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }
}
