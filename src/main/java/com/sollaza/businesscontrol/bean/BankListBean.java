package com.sollaza.businesscontrol.bean;

/**
 * One row of the bank list: a drawable resource id and the bank's name.
 */
public class BankListBean {

    private int logoImage;
    private String logoText;

    public BankListBean(int logoImage, String logoText) {
        this.logoImage = logoImage;
        this.logoText = logoText;
    }

    public int getLogoImage() {
        return logoImage;
    }

    public String getLogoText() {
        return logoText;
    }
}
