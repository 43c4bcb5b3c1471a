/*
 * Wraps one shop's detail in the common result envelope. TShopDetailBean gathers location, logo,
 * address, phone, price and hours text, lists of pictures, icons and services, and two
 * CashMealBean lists, cashCouponList and setmalList. Every field is a plain accessor pair, and
 * nothing here derives one field from another.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * rtShop/queryTShopDetails 的返回：口碑商家详情
 */
public class TShopDetailResultBean extends ResultBean {
    private TShopDetailBean result;

    public TShopDetailBean getResult() {
        return result;
    }

    public void setResult(TShopDetailBean result) {
        this.result = result;
    }

    /**
     * orderCount 为空时商家没有外卖；isCollect "0" 为未收藏
     */
    public static class TShopDetailBean {
        private String shopName;
        /**
         * Latitude and longitude arrive as two separate strings, unlike the single "lng,lat"
         * string in RunnerLocationResult; parse each before building a map point.
         */
        private String shopLatitude;
        private String shopLongitude;
        private String shopLogo;
        private String shopAddress;
        /**
         * Kept as a String, so an empty value stays distinct from "0".
         */
        private String orderCount;
        /**
         * avgPrice is text as sent; no currency or rounding is applied here.
         */
        private String avgPrice;
        private String serviceTel;
        /**
         * ShopInfoBean is Serializable, but passing this list in a Bundle also needs the list
         * object itself to be serializable, as ArrayList is.
         */
        private List<ShopInfoBean> shopPics;
        /**
         * Icons are bare strings, unlike serviceList, where each entry pairs a name with its icon.
         */
        private List<String> icons;
        /**
         * Hours come as one descriptive string, so no open-now check can be computed from this
         * bean alone.
         */
        private String businessHourDesc;
        /**
         * A String flag; compare it as text, not as a number.
         */
        private String isCollect;
        /**
         * No list here gets an empty default, so each may be null until set.
         */
        private List<ServiceBean> serviceList;
        private List<CashMealBean> cashCouponList;
        private List<CashMealBean> setmalList;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLatitude() {
            return shopLatitude;
        }

        public void setShopLatitude(String shopLatitude) {
            this.shopLatitude = shopLatitude;
        }

        public String getShopLongitude() {
            return shopLongitude;
        }

        public void setShopLongitude(String shopLongitude) {
            this.shopLongitude = shopLongitude;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public List<ShopInfoBean> getShopPics() {
            return shopPics;
        }

        public void setShopPics(List<ShopInfoBean> shopPics) {
            this.shopPics = shopPics;
        }

        public List<String> getIcons() {
            return icons;
        }

        public void setIcons(List<String> icons) {
            this.icons = icons;
        }

        public String getBusinessHourDesc() {
            return businessHourDesc;
        }

        public void setBusinessHourDesc(String businessHourDesc) {
            this.businessHourDesc = businessHourDesc;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public List<ServiceBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceBean> serviceList) {
            this.serviceList = serviceList;
        }

        public List<CashMealBean> getCashCouponList() {
            return cashCouponList;
        }

        public void setCashCouponList(List<CashMealBean> cashCouponList) {
            this.cashCouponList = cashCouponList;
        }

        public List<CashMealBean> getSetmalList() {
            return setmalList;
        }

        public void setSetmalList(List<CashMealBean> setmalList) {
            this.setmalList = setmalList;
        }
    }
}
