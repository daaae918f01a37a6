/*
 * Lists messages, each with an id, title, content, a long createDate, a url, a read flag and a
 * sender. isReaded is the only field with a setter, so code can mark a row read in place while
 * every other field stays as it was filled.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class MessageListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String content;
        /**
         * A number here, unlike the text time in MessageCenterListBean, so the two cannot be shown
         * with the same code.
         */
        private long createDate;
        private String url;
        private int isReaded;
        private String sendBy;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getUrl() {
            return url;
        }

        public int getIsReaded() {
            return isReaded;
        }

        /**
         * Stores any int without checking it, and overwrites the earlier value.
         */
        public void setIsReaded(int isReaded) {
            this.isReaded = isReaded;
        }

        public String getSendBy() {
            return sendBy;
        }
    }
}
