/*
 * Pairs a cart line's checked state with its quantity and, when known, its detail id. The quantity
 * is held as text.
 */
package com.sollaza.businesscontrol.bean;

public class CartNumber {

    /**
     * detailId : 415980814291652608
     * number : 44
     */
    private boolean isChecked;
    private String detailId;
    /**
     * Kept as text, so any arithmetic on the quantity needs a parse first.
     */
    private String number;

    public CartNumber(boolean isChecked, String detailId, String number) {
        this.isChecked = isChecked;
        this.detailId = detailId;
        this.number = number;
    }

    /**
     * Leaves detailId null; a caller that later needs the id must set it with setDetailId.
     */
    public CartNumber(boolean isChecked, String number) {
        this.isChecked = isChecked;
        this.number = number;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
