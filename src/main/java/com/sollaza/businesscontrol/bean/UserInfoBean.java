/*
 * Carries a user's payment settings (two flags, a pay type, a message, bank details and a Weixin
 * open id) and lets the whole tree move between Android components as a Parcel. Each level
 * implements Parcelable. UserInfoBean writes its DataBean, which writes its flags and strings and
 * then its BankBean and WeixinBean, each of which writes its own strings. Reading walks the same
 * path through each class's CREATOR and protected Parcel constructor, and it must take fields in
 * exactly the order they were written.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {
    private DataBean data;

    /**
     * Leaves data null. The Parcel constructor below is the only place in this class that assigns
     * it.
     */
    public UserInfoBean() {
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its fields and writes a null
        // marker for a null data, so a null field round-trips as null.
        dest.writeParcelable(this.data, flags);
    }

    protected UserInfoBean(Parcel in) {
        // Passing DataBean's class loader lets readParcelable find DataBean.CREATOR. This read
        // must stay in step with writeToParcel above.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android rebuilds the object through this field, which must be public, static, final and
     * named CREATOR.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new UserInfoBean[size];
        }
    };

    /**
     * Payment settings for one user. The field order in writeToParcel defines the Parcel layout
     * that the Parcel constructor reads back.
     */
    public static class DataBean implements Parcelable {
        private boolean isShowConfirm;
        private String payType;
        private boolean isModify;
        private String message;
        private BankBean bank;
        private WeixinBean weixin;

        /**
         * Leaves both flags false and every reference null. Only the Parcel constructor fills them
         * in this class.
         */
        public DataBean() {
        }

        public boolean isIsShowConfirm() {
            return isShowConfirm;
        }

        public String getPayType() {
            return payType;
        }

        public boolean isIsModify() {
            return isModify;
        }

        public String getMessage() {
            return message;
        }

        public BankBean getBank() {
            return bank;
        }

        public WeixinBean getWeixin() {
            return weixin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean travels as one byte, 1 for true and 0 for false. The reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isShowConfirm ? (byte) 1 : (byte) 0);
            // The order here (flag, payType, flag, message, bank, weixin) is the layout. Adding or
            // moving a field means changing the Parcel constructor the same way, or every later
            // field is read from the wrong position.
            dest.writeString(this.payType);
            dest.writeByte(this.isModify ? (byte) 1 : (byte) 0);
            dest.writeString(this.message);
            // Nested beans go through writeParcelable, which also writes their class name, so a
            // null bank or weixin comes back as null.
            dest.writeParcelable(this.bank, flags);
            dest.writeParcelable(this.weixin, flags);
        }

        protected DataBean(Parcel in) {
            // The reads mirror writeToParcel one for one. For example, bytes 1 then 0 for the two
            // flags give isShowConfirm true and isModify false.
            this.isShowConfirm = in.readByte() != 0;
            this.payType = in.readString();
            this.isModify = in.readByte() != 0;
            this.message = in.readString();
            // Each nested bean is read with its own class loader so that its CREATOR can be found.
            this.bank = in.readParcelable(BankBean.class.getClassLoader());
            this.weixin = in.readParcelable(WeixinBean.class.getClassLoader());
        }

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

        /**
         * Bank details as three strings, written and read in the order cardNumber, bankName,
         * regionId. Any of them may be null and survives the round trip as null.
         */
        public static class BankBean implements Parcelable {
            private String cardNumber;
            private String bankName;
            private String regionId;

            public BankBean() {
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public String getBankName() {
                return bankName;
            }

            public String getRegionId() {
                return regionId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.cardNumber);
                dest.writeString(this.bankName);
                dest.writeString(this.regionId);
            }

            /**
             * Reads in write order. A null string written by writeToParcel reads back as null.
             */
            protected BankBean(Parcel in) {
                this.cardNumber = in.readString();
                this.bankName = in.readString();
                this.regionId = in.readString();
            }

            public static final Creator<BankBean> CREATOR = new Creator<BankBean>() {
                @Override
                public BankBean createFromParcel(Parcel source) {
                    return new BankBean(source);
                }

                @Override
                public BankBean[] newArray(int size) {
                    return new BankBean[size];
                }
            };
        }

        /**
         * Holds only the Weixin open id, so its Parcel form is that one string.
         */
        public static class WeixinBean implements Parcelable {
            private String openId;

            public WeixinBean() {
            }

            public String getOpenId() {
                return openId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.openId);
            }

            protected WeixinBean(Parcel in) {
                this.openId = in.readString();
            }

            public static final Creator<WeixinBean> CREATOR = new Creator<WeixinBean>() {
                @Override
                public WeixinBean createFromParcel(Parcel source) {
                    return new WeixinBean(source);
                }

                @Override
                public WeixinBean[] newArray(int size) {
                    return new WeixinBean[size];
                }
            };
        }
    }
}
