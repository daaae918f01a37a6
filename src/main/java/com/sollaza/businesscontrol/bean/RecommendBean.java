/*
 * Pairs a text value with an image path, exposed through getters only.
 */
package com.sollaza.businesscontrol.bean;

public class RecommendBean {
    private String str;
    private String imgPath;

    public String getStr() {
        return str;
    }

    public String getImgPath() {
        return imgPath;
    }
}
