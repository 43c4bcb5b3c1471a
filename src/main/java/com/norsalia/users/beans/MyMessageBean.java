/*
 * Holds one message as title, body text and add time, all strings passed through unchanged.
 */
package com.norsalia.users.beans;

/**
 * message/queryAppMessageList 的一条消息。
 */
public class MyMessageBean {

    private String title;
    private String content;
    /**
     * addTime is text; any ordering or formatting of messages by time happens outside this bean.
     */
    private String addTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
