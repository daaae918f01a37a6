/*
 * Read-only holder for how one tab looks: an int array of icons, plus text colour, size, gravity
 * and a title. Nothing assigns the fields in this class, so they keep Java defaults (null array,
 * 0, 0f, null title) until filled from outside.
 */
package com.sollaza.businesscontrol.bean;

public class TabResourcesBean {
    private int[] icons;
    private int textColor;
    private float textSize;
    private int textGravity;
    private String titleName;

    public int[] getIcons() {
        return icons;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public String getTitleName() {
        return titleName;
    }
}
