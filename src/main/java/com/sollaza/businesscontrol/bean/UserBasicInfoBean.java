/*
 * Read-only wrapper whose data object gives a user's address, name, telephone and organisation
 * name as strings. With no setters, values stay null until filled from outside, so check getData()
 * first.
 */
package com.sollaza.businesscontrol.bean;

public class UserBasicInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        private String userName;
        private String tel;
        private String orgName;

        public String getAddress() {
            return address;
        }

        public String getUserName() {
            return userName;
        }

        public String getTel() {
            return tel;
        }

        public String getOrgName() {
            return orgName;
        }
    }
}
