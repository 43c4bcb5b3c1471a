/*
 * Wraps search hits in the common result envelope; result is a list of TSearchShopBean, each with
 * the shop id, name and address as strings.
 */
package com.norsalia.users.beans;

import java.util.List;

/**
 * rtShop/tSearchList 的返回：名称含搜索词的口碑商家
 */
public class TSearchResultBean extends ResultBean {
    private List<TSearchShopBean> result;

    public List<TSearchShopBean> getResult() {
        return result;
    }

    public void setResult(List<TSearchShopBean> result) {
        this.result = result;
    }

    public static class TSearchShopBean {
        /**
         * shopId is the only identifier in a hit; name and address are text only.
         */
        private String shopId;
        private String shopName;
        private String shopAddress;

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

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }
    }
}
