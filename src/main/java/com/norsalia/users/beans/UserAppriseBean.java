/*
 * Plain record of one review with five String fields, each reached only through its getter and
 * setter; no field is checked or converted, so the values come back as text exactly as set.
 */
package com.norsalia.users.beans;

/**
 * 用户对口碑商家的一条评价
 */
public class UserAppriseBean {
    private String userName;
    private String headPortrait;
    /**
     * Kept as a String, not a number, so any arithmetic or star display must parse it and cope
     * with null or non-numeric text.
     */
    private String score;
    private String content;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
