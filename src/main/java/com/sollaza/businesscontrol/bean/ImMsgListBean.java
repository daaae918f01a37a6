package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * im/msgList: one page of a chat, newest first. date is epoch ms; sourceId/sourceType (1 activity,
 * 2 product) are set for a shared item only.
 */
public class ImMsgListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String sendId;
        private String content;
        private long date;
        private String sourceId;
        private int sourceType;

        public String getSendId() {
            return sendId;
        }

        public void setSendId(String sendId) {
            this.sendId = sendId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getSourceId() {
            return sourceId;
        }

        public int getSourceType() {
            return sourceType;
        }
    }
}
