/*
 * Lists message-center entries, each with a message type, a time text, a content preview and an
 * unread count. No field has a setter, so every entry is read-only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class MessageCenterBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String msgType;
        /**
         * The time is plain text and is not parsed here, unlike the long createDate in
         * MessageListBean.
         */
        private String time;
        private String content;
        /**
         * Reads 0 when never assigned.
         */
        private int unReadTotal;

        public String getMsgType() {
            return msgType;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public int getUnReadTotal() {
            return unReadTotal;
        }
    }
}
