/*
 * Holds one of the user's own reviews as four plain text fields: the shop reviewed, the review
 * text, its score and when it was added.
 */
package com.norsalia.users.beans;

/**
 * commect/appMyComments 的一条我的评价。
 */
public class MyAppriseBean {

    private String shopName;
    private String content;
    /**
     * The score stays the String the reply sends, so parse it before any numeric use.
     */
    private String score;
    /**
     * addTime is also text and is shown or parsed by callers as received.
     */
    private String addTime;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
