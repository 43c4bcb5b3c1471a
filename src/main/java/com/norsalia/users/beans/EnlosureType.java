package com.norsalia.users.beans;

/**
 * 说说附件类型: a plain post (text and pictures), or a post carrying a takeout shop, a group-buy shop or an
 * activity card. getType() is the code sent as "enlosureType" for an attachment; a plain post sends
 * "0" (text only) or "1" (with pictures) itself.
 */
public enum EnlosureType {
    DEFAULT("0"),
    WAIMAI("2"),
    TUANGOU("3"),
    ACTIVITY("4");

    private final String type;

    EnlosureType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
