/*
 * A cart line that also carries the fields for its group header (titleId, titleName, groupCount,
 * groupPrice, childCount) on the same object. equals and hashCode use titleId alone, so two lines
 * of one dealer are equal and a HashSet keeps only one of them. Parcelling goes through Gson:
 * writeToParcel writes the whole bean as one JSON string and CREATOR parses it back, so a new
 * field travels without changes to the Parcel code.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One checked cart line on its way to the order screen, grouped by titleId (the dealer).
 * Parcelable for the Intent from the cart; equals compares titleId only, so that indexOf and
 * lastIndexOf with a probe find the first and last line of a group.
 */
public class GoodsBean implements Parcelable {

    private String detailId;
    private String dealerId;
    private String dealerName;
    private String factory;
    private String productId;
    private String name;
    private String imageLogo;
    private String desc;//规格
    /**
     * price and originalPrice are text, so arithmetic needs parsing first, e.g.
     * Double.parseDouble("12.5").
     */
    private String price;
    private String originalPrice;
    /**
     * quantity and count are two separate ints, and this class does not relate them.
     */
    private int quantity;
    private int count;
    private boolean checked;
    private boolean edit;

    /**
     * The long constructor sets none of the group fields below, so they stay null or 0 until their
     * setters run.
     */
    private String titleId;
    private String titleName;
    private int groupCount;
    private double groupPrice;
    private int childCount;
    private String factoryPreference;
    private String factoryPreferenceState;

    /**
     * A probe for indexOf: only titleId is set.
     */
    public GoodsBean(String titleId) {
        // Every other field stays null, 0 or false. With equals on titleId alone, list.indexOf(new
        // GoodsBean("d1")) returns the first line whose titleId is "d1", or -1 when none has it.
        this.titleId = titleId;
    }

    /**
     * titleId is not set here, so a line built this way equals only other lines with a null
     * titleId until setTitleId runs.
     */
    public GoodsBean(String detailId, String dealerId, String dealerName, String factory, String productId, String name,
                     String imageLogo, String desc, String price, String originalPrice, int quantity, int count,
                     boolean checked, boolean edit) {
        this.detailId = detailId;
        this.dealerId = dealerId;
        this.dealerName = dealerName;
        this.factory = factory;
        this.productId = productId;
        this.name = name;
        this.imageLogo = imageLogo;
        this.desc = desc;
        this.price = price;
        this.originalPrice = originalPrice;
        this.quantity = quantity;
        this.count = count;
        this.checked = checked;
        this.edit = edit;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getName() {
        return name;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getFactoryPreference() {
        return factoryPreference;
    }

    public void setFactoryPreference(String factoryPreference) {
        this.factoryPreference = factoryPreference;
    }

    public String getFactoryPreferenceState() {
        return factoryPreferenceState;
    }

    public void setFactoryPreferenceState(String factoryPreferenceState) {
        this.factoryPreferenceState = factoryPreferenceState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof GoodsBean)) {
            return false;
        }
        String other = ((GoodsBean) o).titleId;
        // Null-safe: two null titleIds are equal, while a null and a non-null are not.
        return titleId == null ? other == null : titleId.equals(other);
    }

    @Override
    public int hashCode() {
        // Must hash titleId alone to stay consistent with equals. Hashing any other field would
        // let equal beans fall into different HashMap buckets.
        return titleId == null ? 0 : titleId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole bean travels as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson on each call. CREATOR is static and Gson skips static fields, so the string
        // holds only the instance fields.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            // Gson builds the bean without calling either constructor and sets fields from the
            // JSON, so a field missing from it stays null, 0 or false.
            return new Gson().fromJson(in.readString(), GoodsBean.class);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
