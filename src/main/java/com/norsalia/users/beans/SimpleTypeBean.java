/*
 * Holds one category for the side list: which shop and type it is, its display name and a count;
 * it has no goods list of its own.
 */
package com.norsalia.users.beans;

/** 商品分类（左侧列表一项），count 为购物车中该分类的份数 */
public class SimpleTypeBean {

    private String shopId;
    private String typeId;
    private String typeName;
    /**
     * count is an int starting at 0, so an empty category needs no setter call.
     */
    private int count;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
