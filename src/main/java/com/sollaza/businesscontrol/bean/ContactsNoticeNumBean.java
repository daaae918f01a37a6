/*
 * Unread counts per contact, nested as data.list, with getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * im/unreadMsgCount: unread messages per contact.
 */
public class ContactsNoticeNumBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userId;
            /**
             * Text, so it must be parsed: Integer.parseInt("3") gives 3 and throws on null or
             * non-numeric text.
             */
            private String num;

            public String getUserId() {
                return userId;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
