/*
 * Holds the contacts list in three levels: a top-level list of groups, each group holding a list
 * of contact entries. Only the innermost entry type is Parcelable, so single contacts, or arrays
 * of them made through CREATOR.newArray, can travel in Intents or Bundles while the outer wrappers
 * cannot. Entries are mostly read through getters. Type, name and noticeNumber can also be changed
 * after creation.
 */
package com.sollaza.businesscontrol.pinnedsectionlistview;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ContactsBean {
    private List<ContacsListBean> list;

    public List<ContacsListBean> getList() {
        return list;
    }

    public static class ContacsListBean {
        private List<NewContacBean> list;

        public List<NewContacBean> getList() {
            return list;
        }

        /**
         * One contact row. It implements Parcelable by writing its seven fields in a fixed order,
         * which the Parcel constructor reads back in the same order.
         */
        public static class NewContacBean implements Parcelable {
            private int type;
            private String userId;
            private String name;
            private String orgName;
            private String tel;
            private String portrait;
            /**
             * Starts at "0" so an entry that never receives a value still has a zero count.
             */
            private String noticeNumber = "0";

            /**
             * An explicit no-argument constructor is needed because declaring the Parcel
             * constructor removes the implicit default one. It leaves noticeNumber at "0".
             */
            public NewContacBean() {
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getTel() {
                return tel;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getNoticeNumber() {
                return noticeNumber;
            }

            public void setNoticeNumber(String noticeNumber) {
                this.noticeNumber = noticeNumber;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order must match the read order in NewContacBean(Parcel). A new field
                // has to be added at the same position in both.
                dest.writeInt(this.type);
                dest.writeString(this.userId);
                dest.writeString(this.name);
                dest.writeString(this.orgName);
                dest.writeString(this.tel);
                dest.writeString(this.portrait);
                dest.writeString(this.noticeNumber);
            }

            protected NewContacBean(Parcel in) {
                this.type = in.readInt();
                this.userId = in.readString();
                this.name = in.readString();
                this.orgName = in.readString();
                this.tel = in.readString();
                this.portrait = in.readString();
                // A null string written for any field comes back as null. So noticeNumber can be
                // null after unparceling even though it starts as "0".
                this.noticeNumber = in.readString();
            }

            /**
             * Parcelable requires this static field. Android looks it up by name to rebuild single
             * entries and arrays of them.
             */
            public static final Creator<NewContacBean> CREATOR = new Creator<NewContacBean>() {
                @Override
                public NewContacBean createFromParcel(Parcel source) {
                    return new NewContacBean(source);
                }

                @Override
                public NewContacBean[] newArray(int size) {
                    return new NewContacBean[size];
                }
            };
        }
    }
}
