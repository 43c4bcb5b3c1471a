/*
 * Reply wrapper for one order's detail: the fields inherited from ResultBean plus a nested
 * WOrderDetailBean that holds the order header, shop and rider contacts, consignee data and two
 * lists. Every scalar, including amounts, flags and times, is stored as a String exactly as set,
 * so the class does no parsing, rounding or validation and callers convert values themselves. The
 * two nested row types for goods and activities are also plain String holders, reached through
 * their lists.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * Reply of apporder/appOrderDetail: one takeout order with its goods and discounts.
 */
public class WOrderDetailResult extends ResultBean {
    /**
     * Null until setResult is called; getResult returns this same object, so changes made through
     * it are seen by every holder of the wrapper.
     */
    private WOrderDetailBean result;

    public WOrderDetailBean getResult() {
        return result;
    }

    public void setResult(WOrderDetailBean result) {
        this.result = result;
    }

    /**
     * Flat header of the order. Fields come in getter and setter pairs and none depends on
     * another, so setting one never updates a total or a status elsewhere.
     */
    public static class WOrderDetailBean {
        /**
         * orderId and orderCode are separate values; nothing here ties one to the other.
         */
        private String orderId;
        private String orderCode;
        /**
         * Status is a String, so checks must compare its text with equals rather than use numeric
         * comparisons.
         */
        private String orderStatus;
        private String addTime;
        private String shopId;
        private String shopName;
        private String shopLogo;
        private String shopTel;
        private String serviceTel;
        /**
         * totalAmount, freight and boxPrice are money held as text, so summing them needs parsing.
         * For example "12.50" and "3" parse to 12.5 and 3.0 and sum to 15.5, while a null or empty
         * value fails to parse.
         */
        private String totalAmount;
        private String freight;
        private String boxPrice;
        private String payWay;
        /**
         * The remaining payment time is kept as text; the class has no clock and never counts it
         * down.
         */
        private String payRemainTime;
        private String selectTime;
        /**
         * isFastest, isToday and isEvaluate are flags held as Strings, so their meaning rests on
         * the exact text set; compare them with equals.
         */
        private String isFastest;
        private String isToday;
        private String dispatchMode;
        /**
         * Rider fields stay null unless set, because no default is supplied.
         */
        private String riderName;
        private String riderTel;
        private String isEvaluate;
        private String refundReason;
        /**
         * Consignee name, phone and address used for the delivery.
         */
        private String cneeName;
        private String cneeTel;
        private String cneeAddress;
        /**
         * Both lists stay null until set and are stored as given, so callers should treat null as
         * empty before iterating.
         */
        private List<WOrderGoodsBean> goods;
        private List<WOrderActivityBean> activities;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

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

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getBoxPrice() {
            return boxPrice;
        }

        public void setBoxPrice(String boxPrice) {
            this.boxPrice = boxPrice;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getPayRemainTime() {
            return payRemainTime;
        }

        public void setPayRemainTime(String payRemainTime) {
            this.payRemainTime = payRemainTime;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        public String getIsFastest() {
            return isFastest;
        }

        public void setIsFastest(String isFastest) {
            this.isFastest = isFastest;
        }

        public String getIsToday() {
            return isToday;
        }

        public void setIsToday(String isToday) {
            this.isToday = isToday;
        }

        public String getDispatchMode() {
            return dispatchMode;
        }

        public void setDispatchMode(String dispatchMode) {
            this.dispatchMode = dispatchMode;
        }

        public String getRiderName() {
            return riderName;
        }

        public void setRiderName(String riderName) {
            this.riderName = riderName;
        }

        public String getRiderTel() {
            return riderTel;
        }

        public void setRiderTel(String riderTel) {
            this.riderTel = riderTel;
        }

        public String getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getCneeName() {
            return cneeName;
        }

        public void setCneeName(String cneeName) {
            this.cneeName = cneeName;
        }

        public String getCneeTel() {
            return cneeTel;
        }

        public void setCneeTel(String cneeTel) {
            this.cneeTel = cneeTel;
        }

        public String getCneeAddress() {
            return cneeAddress;
        }

        public void setCneeAddress(String cneeAddress) {
            this.cneeAddress = cneeAddress;
        }

        public List<WOrderGoodsBean> getGoods() {
            // Returns the stored list itself, so adding rows through it changes this bean's
            // contents.
            return goods;
        }

        public void setGoods(List<WOrderGoodsBean> goods) {
            this.goods = goods;
        }

        public List<WOrderActivityBean> getActivities() {
            return activities;
        }

        public void setActivities(List<WOrderActivityBean> activities) {
            this.activities = activities;
        }

        /** A goods row; the detail screen adds the freight and box-fee rows with only name and price. */
        public static class WOrderGoodsBean {
            /**
             * All three row values are Strings; number stays null unless it is set.
             */
            private String goodsName;
            /**
             * Quantity as text. A line total needs it parsed and multiplied by price: for example
             * "2" times "6.5" gives 13.0.
             */
            private String number;
            private String price;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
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
        }

        /** A discount of the order (e.g. 满减) with the amount taken off. */
        public static class WOrderActivityBean {
            private String name;
            /**
             * The amount taken off is kept as text and stored unchanged, so any minus sign or
             * formatting is left to the caller.
             */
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
        }
    }
}
