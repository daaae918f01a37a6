/*
 * Holds a list of order rows and makes it Parcelable as a typed list, so the outer parcel holds
 * only that list. Each ListBean writes its scalars, then its privilege strings, then its items.
 * Each ItemsBean writes product id, name, spec, unit, photo, quantity and price. At every level
 * the Parcel constructor reads back in the write order, and because a typed list carries no class
 * names, reading relies on each class's CREATOR.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderQueryBean implements Parcelable {
    private List<ListBean> list;

    public OrderQueryBean() {
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1 and comes back as null, not as an empty list.
        dest.writeTypedList(this.list);
    }

    protected OrderQueryBean(Parcel in) {
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<OrderQueryBean> CREATOR = new Creator<OrderQueryBean>() {
        @Override
        public OrderQueryBean createFromParcel(Parcel source) {
            return new OrderQueryBean(source);
        }

        @Override
        public OrderQueryBean[] newArray(int size) {
            return new OrderQueryBean[size];
        }
    };

    public static class ListBean implements Parcelable {
        private String id;
        private String orgName;
        /**
         * state and stateText are separate values; nothing here keeps the text in step with the
         * code.
         */
        private String state;
        private String stateText;
        private String activityId;
        private String activityName;
        private int quantity;
        /**
         * Holds the raw order type number; compare it with OrderType.getValue() rather than with
         * the enum itself.
         */
        private int type;
        private String dealerId;
        private List<String> privileges;
        private List<ItemsBean> items;

        public ListBean() {
        }

        public String getId() {
            return id;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getState() {
            return state;
        }

        public String getStateText() {
            return stateText;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getType() {
            return type;
        }

        public String getDealerId() {
            return dealerId;
        }

        public List<String> getPrivileges() {
            return privileges;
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
            // The write order is six strings, quantity, type, dealerId, the privilege list, then
            // the items; the constructor below must keep this exact sequence.
            dest.writeString(this.id);
            dest.writeString(this.orgName);
            dest.writeString(this.state);
            dest.writeString(this.stateText);
            dest.writeString(this.activityId);
            dest.writeString(this.activityName);
            dest.writeInt(this.quantity);
            dest.writeInt(this.type);
            dest.writeString(this.dealerId);
            // writeStringList writes a null list as -1, and createStringArrayList then returns
            // null.
            dest.writeStringList(this.privileges);
            dest.writeTypedList(this.items);
        }

        /**
         * Mirrors writeToParcel. If quantity and type were read in the wrong order, a row with
         * quantity 5 and type 1 would come back as quantity 1 and type 5, with no error because
         * both are ints.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.orgName = in.readString();
            this.state = in.readString();
            this.stateText = in.readString();
            this.activityId = in.readString();
            this.activityName = in.readString();
            this.quantity = in.readInt();
            this.type = in.readInt();
            this.dealerId = in.readString();
            this.privileges = in.createStringArrayList();
            this.items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        /**
         * Also used by OrderQueryBean's constructor to rebuild each row of the list.
         */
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

        /**
         * Carries a productId and writes photo after the unit, unlike
         * OrderInforStartBackOrderBean's ItemsBean, so a parcel made by one class cannot be read
         * by the other.
         */
        public static class ItemsBean implements Parcelable {
            private String productId;
            private String productName;
            private String productSpec;
            private String productUnit;
            private String photo;
            private int quantity;
            private double price;

            public ItemsBean() {
            }

            public String getProductId() {
                return productId;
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

            public String getPhoto() {
                return photo;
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
                // Must match the read order in the ItemsBean Parcel constructor: five strings,
                // then quantity, then price.
                dest.writeString(this.productId);
                dest.writeString(this.productName);
                dest.writeString(this.productSpec);
                dest.writeString(this.productUnit);
                dest.writeString(this.photo);
                dest.writeInt(this.quantity);
                dest.writeDouble(this.price);
            }

            protected ItemsBean(Parcel in) {
                this.productId = in.readString();
                this.productName = in.readString();
                this.productSpec = in.readString();
                this.productUnit = in.readString();
                this.photo = in.readString();
                this.quantity = in.readInt();
                this.price = in.readDouble();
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
