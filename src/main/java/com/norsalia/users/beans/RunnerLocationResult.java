/*
 * Wraps the positions used to track a delivery in the common result envelope; the nested bean
 * holds three coordinate strings and a distance, all as text with no parsing done here.
 */
package com.norsalia.users.beans;

/**
 * Reply of apporder/getOrderDetailCoordinate: shop, buyer and rider as "lng,lat" and the rider's distance in metres.
 */
public class RunnerLocationResult extends ResultBean {
    private RunnerLocationBean result;

    public RunnerLocationBean getResult() {
        return result;
    }

    public void setResult(RunnerLocationBean result) {
        this.result = result;
    }

    public static class RunnerLocationBean {
        /**
         * Each coordinate packs longitude first, then latitude, in one string: "1.5,2.5" splits on
         * the comma into lng 1.5 and lat 2.5.
         */
        private String shopCoordinate;
        private String userCoordinate;
        private String riderCoordinate;
        /**
         * distance is a String of metres, so "1500" means 1.5 km once parsed; unlike the
         * coordinates, it has no comma.
         */
        private String distance;

        public String getShopCoordinate() {
            return shopCoordinate;
        }

        public void setShopCoordinate(String shopCoordinate) {
            this.shopCoordinate = shopCoordinate;
        }

        public String getUserCoordinate() {
            return userCoordinate;
        }

        public void setUserCoordinate(String userCoordinate) {
            this.userCoordinate = userCoordinate;
        }

        public String getRiderCoordinate() {
            return riderCoordinate;
        }

        public void setRiderCoordinate(String riderCoordinate) {
            this.riderCoordinate = riderCoordinate;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
