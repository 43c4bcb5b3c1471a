/*
 * Holds a shop's reviews: the shop score and review count, and the reviews themselves as
 * CommectBean entries with nickname, score, content, time and reply.
 */
package com.norsalia.users.beans;

import java.util.List;

/** 店铺评价列表：score 店铺评分，count 评价数 */
public class ShopCommectListResult {

    /**
     * The shop score and each review score are strings; parse them before numeric use.
     */
    private String score;
    /**
     * count is an int kept separately from list, so nothing here keeps it equal to list.size().
     */
    private int count;
    private List<CommectBean> list;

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

    public List<CommectBean> getList() {
        return list;
    }

    public void setList(List<CommectBean> list) {
        this.list = list;
    }

    public static class CommectBean {

        private String nickName;
        private String score;
        private String content;
        private String addTime;
        /**
         * The reply text gets no default here, so check for null before showing it.
         */
        private String reply;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
