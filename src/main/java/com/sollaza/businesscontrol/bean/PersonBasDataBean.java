/*
 * Wraps a person's basic data in a nested DataBean reached through getData. Both levels expose
 * only getters, so the fields keep Java defaults unless they are filled from outside the class.
 */
package com.sollaza.businesscontrol.bean;

public class PersonBasDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String tel;
        private String portrait;
        private String userName;
        private String loginName;

        public String getTel() {
            return tel;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
