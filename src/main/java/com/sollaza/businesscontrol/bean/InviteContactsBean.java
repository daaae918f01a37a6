package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * im/terminals: one page of terminals that can be invited. list is never null.
 */
public class InviteContactsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
