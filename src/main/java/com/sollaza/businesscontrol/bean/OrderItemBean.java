/*
 * Describes one labelled row of order detail: a display name, a plain string value, a second value
 * named for lists but also held as a String, a line-break flag and a type tag.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class OrderItemBean implements Serializable {
    private String showName;
    private String showValueStr;
    /**
     * Typed as String, not a collection, so any list content is carried as text and parsed
     * elsewhere.
     */
    private String showValueList;
    private String isPrintln;//1.换行 0.不换行
    private String showType;//String,List,map


    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowValueList() {
        return showValueList;
    }

    public void setShowValueList(String showValueList) {
        this.showValueList = showValueList;
    }

    public String getShowValueStr() {
        return showValueStr;
    }

    public void setShowValueStr(String showValueStr) {
        this.showValueStr = showValueStr;
    }


    public String getIsPrintln() {
        return isPrintln;
    }

    public void setIsPrintln(String isPrintln) {
        this.isPrintln = isPrintln;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

}
