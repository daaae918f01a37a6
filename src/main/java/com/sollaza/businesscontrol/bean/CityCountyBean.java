/*
 * Plain holder filled through setters. id and cityId have setters but no getters, so only cityName
 * and countyName can be read back.
 */
package com.sollaza.businesscontrol.bean;

/**
 * A county with its city, as BindingBankActivity reads it from the local database.
 */
public class CityCountyBean {

    private String id;
    private String cityId;
    private String cityName;
    private String countyName;

    public void setId(String id) {
        this.id = id;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
