/*
 * Carries a checked order for one shop: its order lines, discount activities, fee and total
 * amounts, several flags and details of any changes. Every value is a String, and nothing here
 * derives one amount from another. The class and its nested GoodsBean and ActivityBean are
 * Parcelable, so a whole result can be passed between screens in a Bundle. Each constructor that
 * takes a Parcel reads its fields in exactly the order its writeToParcel writes them, and the
 * lists are rebuilt through the nested CREATOR fields.
 */
package com.norsalia.users.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单校验结果（checkOrder）：goods 与 activities 为订单行与优惠活动，金额为字符串；resultdesc 为 "fail" 时
 * changeInfo 说明变化，goodsChange 为失效的商品。
 */
public class CheckOrderResult implements Parcelable {

    private String shopId;
    private String shopName;
    /**
     * writeTypedList writes a marker for a null list and createTypedArrayList returns null for it,
     * so a null list stays null across the Parcel.
     */
    private List<GoodsBean> goods;
    private List<ActivityBean> activities;
    private String boxFee;
    private String freight;
    /**
     * havingDiscount, isFreightFree and isAddressFailure are flags kept as strings, and this class
     * never tests their values.
     */
    private String havingDiscount;
    /**
     * totalPrice, totalDiscountPrice and totalPriceNotFreight are only stored here. For example,
     * totalPrice is never checked against totalPriceNotFreight plus freight.
     */
    private String totalPrice;
    private String totalDiscountPrice;
    private String totalPriceNotFreight;
    private String isFreightFree;
    private String isAddressFailure;
    private String changeInfo;
    /**
     * Changed items share GoodsBean's shape and are rebuilt with the same CREATOR as goods.
     */
    private List<GoodsBean> goodsChange;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<ActivityBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityBean> activities) {
        this.activities = activities;
    }

    public String getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(String boxFee) {
        this.boxFee = boxFee;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getHavingDiscount() {
        return havingDiscount;
    }

    public void setHavingDiscount(String havingDiscount) {
        this.havingDiscount = havingDiscount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(String totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public String getTotalPriceNotFreight() {
        return totalPriceNotFreight;
    }

    public void setTotalPriceNotFreight(String totalPriceNotFreight) {
        this.totalPriceNotFreight = totalPriceNotFreight;
    }

    public String getIsFreightFree() {
        return isFreightFree;
    }

    public void setIsFreightFree(String isFreightFree) {
        this.isFreightFree = isFreightFree;
    }

    public String getIsAddressFailure() {
        return isAddressFailure;
    }

    public void setIsAddressFailure(String isAddressFailure) {
        this.isAddressFailure = isAddressFailure;
    }

    public String getChangeInfo() {
        return changeInfo;
    }

    public void setChangeInfo(String changeInfo) {
        this.changeInfo = changeInfo;
    }

    public List<GoodsBean> getGoodsChange() {
        return goodsChange;
    }

    public void setGoodsChange(List<GoodsBean> goodsChange) {
        this.goodsChange = goodsChange;
    }

    /**
     * The empty constructor leaves every field null until the setters run.
     */
    public CheckOrderResult() {
    }

    /**
     * Parcel values carry no field names, so this read order must match writeToParcel exactly.
     * Swapping two string reads would put freight into boxFee, and misreading a list would shift
     * every field after it.
     */
    protected CheckOrderResult(Parcel in) {
        shopId = in.readString();
        shopName = in.readString();
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
        activities = in.createTypedArrayList(ActivityBean.CREATOR);
        boxFee = in.readString();
        freight = in.readString();
        havingDiscount = in.readString();
        totalPrice = in.readString();
        totalDiscountPrice = in.readString();
        totalPriceNotFreight = in.readString();
        isFreightFree = in.readString();
        isAddressFailure = in.readString();
        changeInfo = in.readString();
        // The last read matches the last write, so the Parcel is fully consumed for this object.
        goodsChange = in.createTypedArrayList(GoodsBean.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. A new field must be written and
        // read at the same position in both.
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeTypedList(goods);
        dest.writeTypedList(activities);
        dest.writeString(boxFee);
        dest.writeString(freight);
        dest.writeString(havingDiscount);
        dest.writeString(totalPrice);
        dest.writeString(totalDiscountPrice);
        dest.writeString(totalPriceNotFreight);
        dest.writeString(isFreightFree);
        dest.writeString(isAddressFailure);
        dest.writeString(changeInfo);
        dest.writeTypedList(goodsChange);
    }

    /**
     * Android finds this public static field by its exact name when it rebuilds a CheckOrderResult
     * from a Parcel.
     */
    public static final Creator<CheckOrderResult> CREATOR = new Creator<CheckOrderResult>() {
        @Override
        public CheckOrderResult createFromParcel(Parcel source) {
            return new CheckOrderResult(source);
        }

        @Override
        public CheckOrderResult[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for Parcel code that reads
            // arrays of this type.
            return new CheckOrderResult[size];
        }
    };

    /**
     * One order line with id, name, sku, quantity, prices and a discount flag, all kept as
     * strings. It is Parcelable so the parent can write it with writeTypedList.
     */
    public static class GoodsBean implements Parcelable {

        private String goodsId;
        private String goodsName;
        private String skuId;
        private String skuAttributes;
        /**
         * Quantity and prices are text, so they must be parsed before arithmetic.
         */
        private String number;
        private String price;
        private String originalPrice;
        private String isDiscount;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuAttributes() {
            return skuAttributes;
        }

        public void setSkuAttributes(String skuAttributes) {
            this.skuAttributes = skuAttributes;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(String isDiscount) {
            this.isDiscount = isDiscount;
        }

        public GoodsBean() {
        }

        /**
         * Reads the eight fields in the order writeToParcel writes them.
         */
        protected GoodsBean(Parcel in) {
            goodsId = in.readString();
            goodsName = in.readString();
            skuId = in.readString();
            skuAttributes = in.readString();
            number = in.readString();
            price = in.readString();
            originalPrice = in.readString();
            isDiscount = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change here must be mirrored in the Parcel constructor's read order.
            dest.writeString(goodsId);
            dest.writeString(goodsName);
            dest.writeString(skuId);
            dest.writeString(skuAttributes);
            dest.writeString(number);
            dest.writeString(price);
            dest.writeString(originalPrice);
            dest.writeString(isDiscount);
        }

        /**
         * The parent's createTypedArrayList calls use this CREATOR for both goods and goodsChange.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };
    }

    /**
     * One discount activity, holding its name and its amount as strings.
     */
    public static class ActivityBean implements Parcelable {

        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public ActivityBean() {
        }

        /**
         * Reads name and then price, mirroring writeToParcel.
         */
        protected ActivityBean(Parcel in) {
            name = in.readString();
            price = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(price);
        }

        /**
         * The parent uses this CREATOR to rebuild the activities list.
         */
        public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
            @Override
            public ActivityBean createFromParcel(Parcel source) {
                return new ActivityBean(source);
            }

            @Override
            public ActivityBean[] newArray(int size) {
                return new ActivityBean[size];
            }
        };
    }
}
