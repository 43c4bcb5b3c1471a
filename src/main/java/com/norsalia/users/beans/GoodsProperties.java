/*
 * Holds one property group as two plain fields and does no parsing of its own; splitting the
 * source text is left to the caller.
 */
package com.norsalia.users.beans;

/**
 * 商品属性组：组名及其可选属性（ShopCar.getGoodsProperties 由 "组名:a,b" 解析而来）
 */
public class GoodsProperties {
    private String groupName;
    /**
     * Option names in the order they were set; null until setpNames is called.
     */
    private String[] pNames;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String[] getpNames() {
        return pNames;
    }

    public void setpNames(String[] pNames) {
        this.pNames = pNames;
    }
}
