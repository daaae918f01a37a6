/*
 * Holds a single contact match inside DataBean, giving a user id, name and organization name.
 * getData returns null when nothing was filled in.
 */
package com.sollaza.businesscontrol.bean;

public class SearchInviteContactsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String name;
        private String orgName;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }
    }
}
