/*
 * Wraps a shop's menu in the common result envelope as three levels: TypeListBean holds the
 * TypeBean categories, and each TypeBean holds its GoodsBean items. Reply fields are filled by
 * deserialization, while count, simpleTypeBean, linkedGoodsBean and
 * linkedSimpleTypeBeanWhenInHotSale are set by client code after loading. The getters of the three
 * link fields carry @JSONField(serialize = false), so fastjson leaves them out when writing a bean
 * to JSON, while their setters remain usable. Nothing in these classes keeps the links or counts
 * consistent, so whoever sets one side must set the other.
 */
package com.norsalia.users.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 店铺的分类与商品。typeId "0" 为热销（商品为其他分类中推荐商品的副本，originalTypeId 为原分类），"-1" 为特价。
 * count、simpleTypeBean 与两个 linked 字段只在客户端使用；linked 字段互相引用，不参与序列化。
 */
public class QueryGoodsListResult extends ResultBean {

    private TypeListBean result;

    public TypeListBean getResult() {
        return result;
    }

    public void setResult(TypeListBean result) {
        this.result = result;
    }

    public static class TypeListBean {

        /**
         * No default list is created, so this is null until set.
         */
        private List<TypeBean> list;

        public List<TypeBean> getList() {
            return list;
        }

        public void setList(List<TypeBean> list) {
            this.list = list;
        }
    }

    public static class TypeBean {

        private String typeId;
        private String name;
        /**
         * count is an int, so a type with nothing counted reads 0, never null.
         */
        private int count;
        /**
         * Link from this category to its SimpleTypeBean; it is never written to JSON.
         */
        private SimpleTypeBean simpleTypeBean;
        private List<GoodsBean> goodsList;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * The SimpleTypeBean is client state, not part of the reply, so this getter is excluded
         * just like the goods links.
         */
        @JSONField(serialize = false)
        public SimpleTypeBean getSimpleTypeBean() {
            return simpleTypeBean;
        }

        public void setSimpleTypeBean(SimpleTypeBean simpleTypeBean) {
            this.simpleTypeBean = simpleTypeBean;
        }

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }
    }

    public static class GoodsBean {

        private String shopId;
        private String typeId;
        /**
         * In a hot-sale copy, typeId is "0" while originalTypeId names the category the goods came
         * from, where the same goodsId appears again.
         */
        private String originalTypeId;
        private String goodsId;
        private String name;
        private String picture;
        private String saleNumber;
        private String price;
        private String discountPrice;
        /**
         * limitedNumber, isRecommend and showType are ints, so any value left unset reads as 0.
         */
        private int limitedNumber;
        private String boxPrice;
        private int isRecommend;
        private int showType;
        /**
         * Client-side count for this goods, kept per bean object; a hot-sale copy and its original
         * each hold their own.
         */
        private int count;
        /**
         * The copy and its original are separate objects with separate count fields, so updating
         * one does not change the other unless code follows this link and updates both.
         */
        private GoodsBean linkedGoodsBean;
        private SimpleTypeBean linkedSimpleTypeBeanWhenInHotSale;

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

        public String getOriginalTypeId() {
            return originalTypeId;
        }

        public void setOriginalTypeId(String originalTypeId) {
            this.originalTypeId = originalTypeId;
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

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Without serialize = false, writing a goods bean would also write the whole linked bean.
         */
        @JSONField(serialize = false)
        public GoodsBean getLinkedGoodsBean() {
            return linkedGoodsBean;
        }

        public void setLinkedGoodsBean(GoodsBean linkedGoodsBean) {
            this.linkedGoodsBean = linkedGoodsBean;
        }

        /**
         * With both link getters excluded, JSON written from a goods bean holds only the reply
         * fields plus count.
         */
        @JSONField(serialize = false)
        public SimpleTypeBean getLinkedSimpleTypeBeanWhenInHotSale() {
            return linkedSimpleTypeBeanWhenInHotSale;
        }

        public void setLinkedSimpleTypeBeanWhenInHotSale(SimpleTypeBean linkedSimpleTypeBeanWhenInHotSale) {
            this.linkedSimpleTypeBeanWhenInHotSale = linkedSimpleTypeBeanWhenInHotSale;
        }
    }
}
