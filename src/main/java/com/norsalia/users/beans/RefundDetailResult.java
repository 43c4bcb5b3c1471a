/*
 * Wraps one refund or after-sale request in the common result envelope; the nested bean holds the
 * amount, the reason text, a readable status name and the add time, all as strings.
 */
package com.norsalia.users.beans;

/**
 * Reply of order/queryRefundDetail: the refund or after-sale request of an order.
 */
public class RefundDetailResult extends ResultBean {
    private RefundDetailBean result;

    public RefundDetailBean getResult() {
        return result;
    }

    public void setResult(RefundDetailBean result) {
        this.result = result;
    }

    public static class RefundDetailBean {
        /**
         * The amount stays a String as sent; parse it before any arithmetic.
         */
        private String refundAmount;
        private String reason;
        /**
         * statusName is display text, not a code, so branching on it ties logic to wording.
         */
        private String statusName;
        private String addTime;

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
