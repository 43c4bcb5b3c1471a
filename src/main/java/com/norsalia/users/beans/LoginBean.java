/*
 * Holds the userKey returned at login; it is the only field and stays null until set.
 */
package com.norsalia.users.beans;

/**
 * login/userAppLogin 的返回：登录用户的 userKey。
 */
public class LoginBean {

    private String userKey;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
