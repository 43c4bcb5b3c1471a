/*
 * Wraps the user's profile summary in the common result envelope; the nested UserBean holds the
 * service phone number, two counts and a look flag, all set through plain setters and none derived
 * from another.
 */
package com.norsalia.users.beans;

/**
 * useraccount/queryUserInfoByUserKey 的返回：客服电话、收藏数、评价数、是否有未看的评价回复。
 */
public class MyInfoBean extends ResultBean {

    private UserBean result;

    public UserBean getResult() {
        return result;
    }

    public void setResult(UserBean result) {
        this.result = result;
    }

    public static class UserBean {
        private String serviceTel;
        /**
         * Counts are ints, so a count that is never set reads 0 rather than null, and "none"
         * cannot be told apart from "absent".
         */
        private int collectCount;
        private int eveluateCount;
        /**
         * Kept as an int flag, unlike the String flags in other beans, so compare it numerically.
         */
        private int isLook;

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getEveluateCount() {
            return eveluateCount;
        }

        public void setEveluateCount(int eveluateCount) {
            this.eveluateCount = eveluateCount;
        }

        public int getIsLook() {
            return isLook;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }
    }
}
