/*
 * Packs an order for submission so it can pass between Android components as a Parcelable. It
 * holds contact fields, then a list with one ListBean per dealer, each holding ItemsBean lines
 * with a product id, name, quantity and price text. Each level writes its fields in a fixed order,
 * and its protected Parcel constructor reads them back in that same order through its CREATOR,
 * rebuilding nested lists through the inner CREATOR. Instances are built with the no-argument
 * constructors and setters before writing.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class SubmitOrderBean implements Parcelable {
    private String phoneNumber;
    private String consignee;
    private String address;
    /**
     * Declared as ArrayList because createTypedArrayList returns an ArrayList, so the read-back
     * value can be assigned directly.
     */
    private ArrayList<ListBean> list;

    public SubmitOrderBean() {
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of phone, consignee, address and then list must match the reads in the
        // Parcel constructor, because swapping two string writes would silently swap their values.
        dest.writeString(this.phoneNumber);
        dest.writeString(this.consignee);
        dest.writeString(this.address);
        // A null list is written as a marker and comes back null, not empty.
        dest.writeTypedList(this.list);
    }

    protected SubmitOrderBean(Parcel in) {
        this.phoneNumber = in.readString();
        this.consignee = in.readString();
        this.address = in.readString();
        // Uses ListBean.CREATOR, which in turn uses ItemsBean.CREATOR for each dealer's items.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<SubmitOrderBean> CREATOR = new Creator<SubmitOrderBean>() {
        @Override
        public SubmitOrderBean createFromParcel(Parcel source) {
            return new SubmitOrderBean(source);
        }

        @Override
        public SubmitOrderBean[] newArray(int size) {
            return new SubmitOrderBean[size];
        }
    };

    /**
     * Groups one dealer's items, and its dealerId can only be set, not read back.
     */
    public static class ListBean implements Parcelable {
        private String dealerId;
        private ArrayList<ItemsBean> items;

        public ListBean() {
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public void setItems(ArrayList<ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dealerId);
            // writeTypedList requires a Parcelable element type, so ItemsBean must stay Parcelable
            // for this call to compile.
            dest.writeTypedList(this.items);
        }

        protected ListBean(Parcel in) {
            this.dealerId = in.readString();
            this.items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public static class ItemsBean implements Parcelable {
            private String productId;
            private String productName;
            private int quantity;
            /**
             * The price stays a string through parceling, unlike ShoppingCartBatchAddBean.Items,
             * which uses a double.
             */
            private String price;

            public ItemsBean() {
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.productId);
                dest.writeString(this.productName);
                // The int quantity sits between string writes, so the constructor's readInt must
                // stay at this same third position.
                dest.writeInt(this.quantity);
                dest.writeString(this.price);
            }

            protected ItemsBean(Parcel in) {
                this.productId = in.readString();
                this.productName = in.readString();
                this.quantity = in.readInt();
                this.price = in.readString();
            }

            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel source) {
                    return new ItemsBean(source);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };
        }
    }
}
