/*
 * Holds a city's id, names, first letter and two list ints, and flattens them to and from a Parcel
 * field by field. The Parcel constructor and writeToParcel must stay in step, both using the order
 * cityId, cityName, cityShortName, cityFirstChar, type, itemTypeCount. CREATOR calls that
 * constructor.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the city (or county) table. Parcelable because the terminal registration screens pass
 * the city and its district list in Intents.
 */
public class CityBean implements Parcelable {

    private String cityId;
    private String cityName;
    private String cityShortName;
    private String cityFirstChar;
    /**
     * type and itemTypeCount are set by neither public constructor, so they stay 0 until their
     * setters run.
     */
    private int type;
    private int itemTypeCount;

    /**
     * Leaves every string null and both ints 0, for the setters to fill in.
     */
    public CityBean() {
    }

    /**
     * The terminal-type choices use only the first two. remark has no field: every caller passes
     * null for it.
     */
    public CityBean(String cityId, String cityName, String cityShortName, String cityFirstChar, String remark) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityShortName = cityShortName;
        this.cityFirstChar = cityFirstChar;
    }

    /**
     * Reads the four strings, then the two ints. A new field must be added here and in
     * writeToParcel at the same position, or every later value is read from the wrong slot.
     */
    protected CityBean(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
        cityShortName = in.readString();
        cityFirstChar = in.readString();
        type = in.readInt();
        itemTypeCount = in.readInt();
    }

    public String getCityId() {
        return cityId;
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

    /**
     * cityShortName has a setter but no getter, yet it still travels through the Parcel.
     */
    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public String getCityFirstChar() {
        return cityFirstChar;
    }

    public void setCityFirstChar(String cityFirstChar) {
        this.cityFirstChar = cityFirstChar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemTypeCount(int itemTypeCount) {
        this.itemTypeCount = itemTypeCount;
    }

    /**
     * Android looks up this public static field named CREATOR, so unparcelling fails at run time
     * without it.
     */
    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(cityShortName);
        dest.writeString(cityFirstChar);
        dest.writeInt(type);
        dest.writeInt(itemTypeCount);
    }
}
