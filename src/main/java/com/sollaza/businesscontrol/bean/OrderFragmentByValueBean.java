/*
 * Packs a title, a user type and optionally a ViewPager to hand to an order fragment. The class
 * implements Parcelable, but only the two strings are written and read. After a bean passes
 * through a Parcel, getViewPager therefore returns null.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;

public class OrderFragmentByValueBean implements Parcelable{
    private String titleName;
    private String userType;
    /**
     * Not parcelled, so it exists only on the instance the caller built.
     */
    private ViewPager viewPager;

    public OrderFragmentByValueBean() {
    }

    public OrderFragmentByValueBean(String titleName, String userType, ViewPager viewPager) {
        this.titleName = titleName;
        this.userType = userType;
        this.viewPager = viewPager;
    }

    public OrderFragmentByValueBean(String titleName) {
        this.titleName = titleName;
    }

    public OrderFragmentByValueBean(String titleName, String userType) {
        this.titleName = titleName;
        this.userType = userType;
    }

    /**
     * Reads in the same order that writeToParcel writes: titleName first, then userType. Changing
     * one order without the other swaps the two values.
     */
    protected OrderFragmentByValueBean(Parcel in) {
        titleName = in.readString();
        userType = in.readString();
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Rebuilds instances for Parcelable; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<OrderFragmentByValueBean> CREATOR = new Creator<OrderFragmentByValueBean>() {
        @Override
        public OrderFragmentByValueBean createFromParcel(Parcel in) {
            return new OrderFragmentByValueBean(in);
        }

        @Override
        public OrderFragmentByValueBean[] newArray(int size) {
            return new OrderFragmentByValueBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleName);
        dest.writeString(userType);
    }
}
