/*
 * Carries a found user's data under data and passes it between components as a Parcelable by
 * turning the whole bean into one JSON string with Gson. writeToParcel writes the JSON, and
 * CREATOR parses it back into a new instance. Because the parcel holds only that string, DataBean
 * needs no Parcelable code of its own, and a field added to DataBean travels with no extra parcel
 * code as long as Gson can map it.
 */
package com.sollaza.businesscontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * register/getInfoByTel and r/{userId}: a user found by phone number or QR code. Parcelable because
 * it is handed on in Intents ("getInfoByTel", "registerUI"); it travels as its JSON text. sex is
 * text: "1" male, "2" female.
 */
public class InputPhoneNumberBean implements Parcelable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String tel;
        private String orgName;
        private String portrait;
        private String sex;
        private String loginName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSex() {
            return sex;
        }

        public String getLoginName() {
            return loginName;
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Builds a new Gson on each call. This string is the only thing written, so
        // createFromParcel must read exactly one string and nothing else.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InputPhoneNumberBean> CREATOR = new Creator<InputPhoneNumberBean>() {
        @Override
        public InputPhoneNumberBean createFromParcel(Parcel in) {
            // Parses the JSON into a fresh object, so the receiver gets an equal copy rather than
            // the sender's instance.
            return new Gson().fromJson(in.readString(), InputPhoneNumberBean.class);
        }

        @Override
        public InputPhoneNumberBean[] newArray(int size) {
            return new InputPhoneNumberBean[size];
        }
    };
}
