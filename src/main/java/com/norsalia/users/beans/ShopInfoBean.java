/*
 * Holds one album picture as a single URL string field.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 商家相册中的一张图片（列表放进 Bundle 传给 ShopPhotoSlideAct，所以可序列化）
 */
public class ShopInfoBean implements Serializable {
    /**
     * picUrl is a String, so the class stays serializable with no extra work.
     */
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
