/*
 * Response wrapper that adds a result body to the fields inherited from ResultBean. The body holds
 * the list of user comments, the shop score and a total comment count.
 */
package com.norsalia.users.beans;

import java.util.ArrayList;

/**
 * commect/queryAppCommectsList 的返回：评价列表、商家评分、评价总数
 */
public class AppriseReturnBean extends ResultBean {
    private AppriseResult result;

    public AppriseResult getResult() {
        return result;
    }

    public void setResult(AppriseResult result) {
        this.result = result;
    }

    public static class AppriseResult {
        private ArrayList<UserAppriseBean> list;
        /**
         * The score is kept as text, so it must be parsed before any arithmetic.
         */
        private String score;
        /**
         * count is a separate field, not the size of list, so the two can differ.
         */
        private int count;

        public ArrayList<UserAppriseBean> getList() {
            return list;
        }

        public void setList(ArrayList<UserAppriseBean> list) {
            this.list = list;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
