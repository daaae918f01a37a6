/*
 * Holds the signed-in user under data: identity fields for the user, organization and region, a
 * role text, two numeric permission values, and three gesture or security booleans. Every field is
 * read through a getter with no setter, so the values stay as they were when the bean was filled.
 */
package com.sollaza.businesscontrol.bean;

/**
 * login: the signed-in user. orgType "1" manufacturer, "2" dealer, "3" terminal; auth and
 * allowOrder are numbers.
 */
public class LoginUserBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String name;
        private String username;
        private String orgId;
        private String orgName;
        /**
         * This is text, so compare it as a string, for example "2".equals(getOrgType()), not as a
         * number.
         */
        private String orgType;
        private String regionName;
        /**
         * auth and allowOrder are ints, so each reads 0 if never assigned.
         */
        private int auth;
        private int allowOrder;
        /**
         * These three booleans read false if never assigned.
         */
        private boolean gestureEnable;
        private boolean gestureFirst;
        private boolean securitySetting;
        private String userRole;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgType() {
            return orgType;
        }

        public String getRegionName() {
            return regionName;
        }

        public int getAuth() {
            return auth;
        }

        public int getAllowOrder() {
            return allowOrder;
        }

        public boolean isGestureEnable() {
            return gestureEnable;
        }

        public boolean isGestureFirst() {
            return gestureFirst;
        }

        public boolean isSecuritySetting() {
            return securitySetting;
        }

        public String getUserRole() {
            return userRole;
        }
    }
}
