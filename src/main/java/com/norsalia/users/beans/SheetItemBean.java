package com.norsalia.users.beans;

/**
 * One row of an action sheet: its text and text colour (a colour resource, 0 = default).
 */
public class SheetItemBean {
    private final String text;
    private final int color;

    public SheetItemBean(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
