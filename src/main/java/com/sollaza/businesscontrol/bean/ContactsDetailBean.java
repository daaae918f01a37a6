/*
 * One DataBean holding a contact's profile, with getters only.
 */
package com.sollaza.businesscontrol.bean;

/**
 * /im/contacts/getUserProfile. sex is a number: 2 is female.
 */
public class ContactsDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String portrait;
        private String orgName;
        /**
         * tel is text, so leading zeros and a leading plus sign survive.
         */
        private String tel;
        /**
         * An int, so it reads 0 when never set. Only the value 2 has a stated meaning.
         */
        private int sex;
        private String loginName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getTel() {
            return tel;
        }

        public int getSex() {
            return sex;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
