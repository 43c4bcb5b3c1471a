/*
 * One cart line prepared for checkOrder, holding id, name, price, quantity, sku and discount
 * details, with every field a String. It is Parcelable so cart lines can be passed between
 * screens. The Parcel constructor reads the nine fields in the same order writeToParcel writes
 * them, and CREATOR rebuilds instances from a Parcel.
 */
package com.norsalia.users.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** 购物车中的一行，提交给 checkOrder；goodPrice 为该行合计，isDiscount "1" 时带原价与特价份数 */
public class CommitGoodsBean implements Parcelable {

    /**
     * Field names mix goodX and goodsX, and each accessor follows its own field's spelling, so
     * code that calls the accessors must use these exact names.
     */
    private String goodId;
    private String goodsName;
    private String goodPrice;
    /**
     * The quantity is a String and must be parsed before arithmetic. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String goodNumber;
    private String skuAttributes;
    private String isDiscount;
    private String goodOriginalPrice;
    /**
     * limitedNumber is only stored and carried through the Parcel, and nothing here checks
     * goodNumber against it.
     */
    private String limitedNumber;
    private String skuId;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getSkuAttributes() {
        return skuAttributes;
    }

    public void setSkuAttributes(String skuAttributes) {
        this.skuAttributes = skuAttributes;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getGoodOriginalPrice() {
        return goodOriginalPrice;
    }

    public void setGoodOriginalPrice(String goodOriginalPrice) {
        this.goodOriginalPrice = goodOriginalPrice;
    }

    public String getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(String limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * The empty constructor leaves every field null until the setters run.
     */
    public CommitGoodsBean() {
    }

    /**
     * The read order must match writeToParcel one-for-one. For example, moving skuId earlier would
     * hand its value to another field.
     */
    protected CommitGoodsBean(Parcel in) {
        goodId = in.readString();
        goodsName = in.readString();
        goodPrice = in.readString();
        goodNumber = in.readString();
        skuAttributes = in.readString();
        isDiscount = in.readString();
        goodOriginalPrice = in.readString();
        limitedNumber = in.readString();
        skuId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added at the same position here and in the Parcel constructor.
        dest.writeString(goodId);
        dest.writeString(goodsName);
        dest.writeString(goodPrice);
        dest.writeString(goodNumber);
        dest.writeString(skuAttributes);
        dest.writeString(isDiscount);
        dest.writeString(goodOriginalPrice);
        dest.writeString(limitedNumber);
        dest.writeString(skuId);
    }

    /**
     * Android looks up this public static field by its exact name when it rebuilds a
     * CommitGoodsBean from a Parcel.
     */
    public static final Creator<CommitGoodsBean> CREATOR = new Creator<CommitGoodsBean>() {
        @Override
        public CommitGoodsBean createFromParcel(Parcel source) {
            return new CommitGoodsBean(source);
        }

        @Override
        public CommitGoodsBean[] newArray(int size) {
            return new CommitGoodsBean[size];
        }
    };
}
