/*
 * Carries a dealer id and a list of product items so that a batch cart add can travel between
 * Android components as a Parcelable. The outer bean writes the dealer id and then the item list,
 * and each Items writes productId, quantity and price. The protected Parcel constructors, called
 * from CREATOR and Items.CREATOR, read the values back in the same order. Instances are built by
 * hand with the no-argument constructors and setters before they are parceled.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ShoppingCartBatchAddBean implements Parcelable {
    private String dealerId;
    private List<Items> items;

    /**
     * Leaves items null until setItems is called; writeTypedList then writes a null marker, and
     * the reader gets null back rather than an empty list.
     */
    public ShoppingCartBatchAddBean() {
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealerId);
        // The reading side rebuilds this list through Items.CREATOR, and the order of these two
        // writes must match the reads in the constructor below.
        dest.writeTypedList(this.items);
    }

    protected ShoppingCartBatchAddBean(Parcel in) {
        this.dealerId = in.readString();
        this.items = in.createTypedArrayList(Items.CREATOR);
    }

    public static final Creator<ShoppingCartBatchAddBean> CREATOR = new Creator<ShoppingCartBatchAddBean>() {
        @Override
        public ShoppingCartBatchAddBean createFromParcel(Parcel source) {
            return new ShoppingCartBatchAddBean(source);
        }

        @Override
        public ShoppingCartBatchAddBean[] newArray(int size) {
            return new ShoppingCartBatchAddBean[size];
        }
    };

    public static class Items implements Parcelable {
        private String productId;
        private int quantity;
        private double price;

        public Items() {
        }

        /**
         * Sets all three fields at once, in place of three setter calls.
         */
        public Items(String productId, int quantity, double price) {
            this.productId = productId;
            this.quantity = quantity;
            this.price = price;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.productId);
            dest.writeInt(this.quantity);
            // The price is written as a double, so the constructor must read it with readDouble in
            // this same third position.
            dest.writeDouble(this.price);
        }

        protected Items(Parcel in) {
            this.productId = in.readString();
            this.quantity = in.readInt();
            this.price = in.readDouble();
        }

        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel source) {
                return new Items(source);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };
    }
}
