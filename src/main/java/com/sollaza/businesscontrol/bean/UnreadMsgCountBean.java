/*
 * Wraps one unread-message count in a data object. A missing data object yields null, and a
 * missing count reads 0, which cannot be told apart from a real zero.
 */
package com.sollaza.businesscontrol.bean;

public class UnreadMsgCountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalNum;

        public int getTotalNum() {
            return totalNum;
        }
    }
}
