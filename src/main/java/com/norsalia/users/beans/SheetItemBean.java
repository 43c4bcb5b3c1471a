package com.norsalia.users.beans;

/**
 * One row of an action sheet: its text and text colour (a colour resource, 0 = default).
 */
public class SheetItemBean {
    private String text;
    private int color;

    public SheetItemBean() {
    }

    public SheetItemBean(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
