/*
 * Plain data holder for a shop voucher or set meal. Every field, prices included, is a String, so
 * callers must parse the prices before comparing or adding them.
 */
package com.norsalia.users.beans;

/**
 * 口碑商家的代金券或套餐：团购 id、类型、名称、价格与门市价
 */
public class CashMealBean {
    private String tgId;
    /**
     * The type code is stored as it arrives and nothing here interprets it.
     */
    private String type;
    private String goodsName;
    private String price;
    private String originalPrice;

    public String getTgId() {
        return tgId;
    }

    public void setTgId(String tgId) {
        this.tgId = tgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
