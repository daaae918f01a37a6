/*
 * One page of friend requests. state is the only field with a setter, so a row can be updated in
 * place, e.g. from "REQUEST" to "AGREEMENT", without refetching the page.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * im/contacts/newFriends: one page of friend requests. id is the request's id, state one of
 * "REQUEST", "AGREEMENT", "REJECT".
 */
public class ContactsNewFriendBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String userId;
        private String name;
        private String portrait;
        private String content;
        private String logName;
        /**
         * Compare it with equals against the three strings, since a value outside them matches
         * none.
         */
        private String state;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getContent() {
            return content;
        }

        public String getLogName() {
            return logName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
