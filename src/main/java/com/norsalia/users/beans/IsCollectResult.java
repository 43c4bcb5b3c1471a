/*
 * Holds the collect flag as a String, so it is compared as text, not parsed.
 */
package com.norsalia.users.beans;

/** 是否收藏：collect "1" 已收藏 */
public class IsCollectResult {

    private String collect;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }
}
