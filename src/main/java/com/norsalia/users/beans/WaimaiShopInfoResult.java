/*
 * Reply wrapper that adds one nested shop description to the fields inherited from ResultBean. The
 * nested bean keeps descriptive text, status values, coordinates, a starting price and several
 * lists, and DiscountIconBean pairs a line of text with an icon for each discount. Apart from
 * isCollection, which is an int, every scalar is a String kept exactly as set, so parsing and
 * validation fall to whoever reads it. All access goes through getter and setter pairs that store
 * and return values unchanged.
 */
package com.norsalia.users.beans;

import java.util.List;

/** 外卖店铺信息 */
public class WaimaiShopInfoResult extends ResultBean {

    /**
     * Null until setResult runs, so check getResult for null before reading shop fields.
     */
    private WaimaiShopInfoBean result;

    public WaimaiShopInfoBean getResult() {
        return result;
    }

    public void setResult(WaimaiShopInfoBean result) {
        this.result = result;
    }

    public static class WaimaiShopInfoBean {

        private String shopName;
        private String notice;
        private String logo;
        /**
         * This is the only int field. A value that is never set reads as 0 rather than null, so
         * "absent" and "zero" can't be told apart here.
         */
        private int isCollection;
        /**
         * icons, bussPics and environmentPics are stored as given and may be null; their getters
         * return the same list, not a copy.
         */
        private List<DiscountIconBean> icons;
        private String freight;
        /**
         * platformStatus, businessStatus and isInBusiness are three separate String fields.
         * Nothing here keeps them consistent with each other, so each is read exactly as set.
         */
        private String platformStatus;
        private String businessStatus;
        private String shopAddress;
        private List<String> bussPics;
        private List<String> environmentPics;
        private String businessHours;
        /**
         * The delivery type is a code string; nothing in this class maps it to a label, so compare
         * its text with equals.
         */
        private String deliveryType;
        private String linkmanTel;
        /**
         * Coordinates are text, so building a map point needs parsing on both: for example "31.23"
         * becomes 31.23, while null or empty text throws.
         */
        private String longitude;
        private String latitude;
        /**
         * The minimum order amount is text and needs parsing before any comparison: for example
         * "20" against a cart total of 18.5 leaves the order 1.5 short.
         */
        private String startPrice;
        private String isInBusiness;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public List<DiscountIconBean> getIcons() {
            return icons;
        }

        public void setIcons(List<DiscountIconBean> icons) {
            this.icons = icons;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getPlatformStatus() {
            return platformStatus;
        }

        public void setPlatformStatus(String platformStatus) {
            this.platformStatus = platformStatus;
        }

        public String getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(String businessStatus) {
            this.businessStatus = businessStatus;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public List<String> getBussPics() {
            return bussPics;
        }

        public void setBussPics(List<String> bussPics) {
            this.bussPics = bussPics;
        }

        public List<String> getEnvironmentPics() {
            return environmentPics;
        }

        public void setEnvironmentPics(List<String> environmentPics) {
            this.environmentPics = environmentPics;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public void setBusinessHours(String businessHours) {
            this.businessHours = businessHours;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getLinkmanTel() {
            return linkmanTel;
        }

        public void setLinkmanTel(String linkmanTel) {
            this.linkmanTel = linkmanTel;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getIsInBusiness() {
            return isInBusiness;
        }

        public void setIsInBusiness(String isInBusiness) {
            this.isInBusiness = isInBusiness;
        }

        /**
         * One discount badge: content is its text and icon its image reference, both Strings that
         * may be null.
         */
        public static class DiscountIconBean {

            private String content;
            private String icon;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
