/*
 * Holds order info as a salesperson's phone and name, a total quantity and a list of items, and
 * makes every level Parcelable field by field. The outer bean writes its DataBean as a nested
 * Parcelable. DataBean writes its two strings and int, then its items as a typed list, and each
 * ItemsBean writes its six fields. Each protected Parcel constructor reads values in exactly the
 * order its writeToParcel writes them, because the parcel stores no field names; adding, removing
 * or reordering a field must be done in both places at once. A null data or null item list comes
 * back as null after the round trip.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderInforStartBackOrderBean implements Parcelable {
    private DataBean data;

    public OrderInforStartBackOrderBean() {
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records DataBean's class name ahead of its content, which is why the
        // reading side needs a class loader to find the class again.
        dest.writeParcelable(this.data, flags);
    }

    protected OrderInforStartBackOrderBean(Parcel in) {
        // Uses DataBean's own class loader to resolve the recorded class; if null was written,
        // data is read back as null.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<OrderInforStartBackOrderBean> CREATOR = new Creator<OrderInforStartBackOrderBean>() {
        @Override
        public OrderInforStartBackOrderBean createFromParcel(Parcel source) {
            return new OrderInforStartBackOrderBean(source);
        }

        @Override
        public OrderInforStartBackOrderBean[] newArray(int size) {
            return new OrderInforStartBackOrderBean[size];
        }
    };

    public static class DataBean implements Parcelable {
        private String businesserPhone;
        private String businesserName;
        private int quantity;
        private List<ItemsBean> items;

        public DataBean() {
        }

        public String getBusinesserPhone() {
            return businesserPhone;
        }

        public String getBusinesserName() {
            return businesserName;
        }

        public int getQuantity() {
            return quantity;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.businesserPhone);
            dest.writeString(this.businesserName);
            dest.writeInt(this.quantity);
            // writeTypedList writes the count and then each item with no class names, so the
            // reader must supply ItemsBean.CREATOR; a null list is written as a count of -1 and
            // read back as null.
            dest.writeTypedList(this.items);
        }

        protected DataBean(Parcel in) {
            this.businesserPhone = in.readString();
            this.businesserName = in.readString();
            this.quantity = in.readInt();
            this.items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        /**
         * Android finds this creator through the public static final field named CREATOR, so that
         * name and those modifiers must stay.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public static class ItemsBean implements Parcelable {
            private String photo;
            private String productName;
            private String productSpec;
            private String productUnit;
            private int quantity;
            private double price;

            public ItemsBean() {
            }

            public String getPhoto() {
                return photo;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductSpec() {
                return productSpec;
            }

            public String getProductUnit() {
                return productUnit;
            }

            public int getQuantity() {
                return quantity;
            }

            public double getPrice() {
                return price;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.photo);
                dest.writeString(this.productName);
                dest.writeString(this.productSpec);
                dest.writeString(this.productUnit);
                dest.writeInt(this.quantity);
                dest.writeDouble(this.price);
            }

            /**
             * The order is photo, productName, productSpec, productUnit, quantity, price. If the
             * spec and unit reads were swapped, a unit such as "box" would land in productSpec
             * with no error, because both are strings.
             */
            protected ItemsBean(Parcel in) {
                this.photo = in.readString();
                this.productName = in.readString();
                this.productSpec = in.readString();
                this.productUnit = in.readString();
                this.quantity = in.readInt();
                this.price = in.readDouble();
            }

            /**
             * Used directly by DataBean's createTypedArrayList to rebuild each item.
             */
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
