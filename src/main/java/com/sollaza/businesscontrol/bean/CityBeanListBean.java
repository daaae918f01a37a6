/*
 * Groups a list of CityBean entries under one first-character key, together with an int type count
 * and an int position. Values come in through the setters.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class CityBeanListBean {
    private int typeCount;
    private String fristchar;
    private List<CityBean> cityBeanList;
    private int position;

    /**
     * Each assignment copies a field onto itself, so a new instance keeps the defaults: typeCount
     * and position are 0, and fristchar and cityBeanList are null.
     */
    public CityBeanListBean() {
        this.typeCount = typeCount;
        this.fristchar = fristchar;
        this.cityBeanList = cityBeanList;
    }
    public int getPosition() {
        return position;
    }
    public int getTypeCount() {
        return typeCount;
    }

    public void setTypeCount(int typeCount) {
        this.typeCount = typeCount;
    }

    public String getFristchar() {
        return fristchar;
    }

    public void setFristchar(String fristchar) {
        this.fristchar = fristchar;
    }

    public List<CityBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<CityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
