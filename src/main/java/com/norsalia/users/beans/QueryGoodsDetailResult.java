/*
 * Wraps one goods item's detail in the common result envelope. GoodsDetailBean carries the item's
 * ids, text, prices and purchase limit, plus two descriptions of its variants: list, whose SkuBean
 * entries each have an id, name and price, and propertys, kept as raw text. Nothing here parses or
 * validates a field; all are plain accessor pairs.
 */
package com.norsalia.users.beans;

import java.util.List;

/** 商品详情；list 为规格（sku）列表，propertys 为属性 "组:a,b;组2:c" */
public class QueryGoodsDetailResult extends ResultBean {

    private GoodsDetailBean result;

    public GoodsDetailBean getResult() {
        return result;
    }

    public void setResult(GoodsDetailBean result) {
        this.result = result;
    }

    public static class GoodsDetailBean {

        /**
         * shopId, typeId and goodsId tie the detail back to its shop and category, all as strings.
         */
        private String shopId;
        private String typeId;
        private String goodsId;
        private String name;
        private String picture;
        private String description;
        private String saleNumber;
        /**
         * Both prices are strings as sent; parse them before comparing or adding.
         */
        private String price;
        private String discountPrice;
        /**
         * limitedNumber is an int, so an unset limit reads as 0; what 0 means is left to the code
         * reading it.
         */
        private int limitedNumber;
        /**
         * boxPrice is a separate string from price, so any sum of the two is done by callers.
         */
        private String boxPrice;
        /**
         * Each SkuBean carries its own price, which can differ from price above.
         */
        private List<SkuBean> list;
        /**
         * Raw property text: "组:a,b;组2:c" names two groups, 组 with options a and b, and 组2 with
         * option c.
         */
        private String propertys;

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

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getLimitedNumber() {
            return limitedNumber;
        }

        public void setLimitedNumber(int limitedNumber) {
            this.limitedNumber = limitedNumber;
        }

        public String getBoxPrice() {
            return boxPrice;
        }

        public void setBoxPrice(String boxPrice) {
            this.boxPrice = boxPrice;
        }

        public List<SkuBean> getList() {
            return list;
        }

        public void setList(List<SkuBean> list) {
            this.list = list;
        }

        public String getPropertys() {
            return propertys;
        }

        public void setPropertys(String propertys) {
            this.propertys = propertys;
        }
    }

    /**
     * Declared beside GoodsDetailBean rather than inside it, so it is referenced as
     * QueryGoodsDetailResult.SkuBean.
     */
    public static class SkuBean {

        private String skuId;
        private String skuName;
        /**
         * skuPrice is a string; parse it before using it in totals.
         */
        private String skuPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(String skuPrice) {
            this.skuPrice = skuPrice;
        }
    }
}
