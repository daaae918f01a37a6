package com.sollaza.businesscontrol.bean;

/**
 * A hot city of the city picker's header grid (db.CityHeadViewAdapter). hotId is the city id.
 */
public class CityHotBean {

    private String hotId;
    private String hotName;

    public CityHotBean(String hotId, String hotName) {
        this.hotId = hotId;
        this.hotName = hotName;
    }

    public String getHotId() {
        return hotId;
    }

    public String getHotName() {
        return hotName;
    }
}
