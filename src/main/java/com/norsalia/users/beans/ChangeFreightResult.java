/*
 * Holds the delivery fee for a newly chosen address, kept as a String.
 */
package com.norsalia.users.beans;

/** 切换地址后的配送费 */
public class ChangeFreightResult {

    private String freight;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
