/*
 * Holds a count beside one page of comment rows, with getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * activity/comment/list: total number of comments and one page of them.
 */
public class ActivityCommentListBean {

    /**
     * total is an int, so it is 0 when absent. list then stays null, so it must be checked before
     * iterating.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userName;
        /**
         * createTime stays text and is not parsed here.
         */
        private String createTime;
        private String content;

        public String getUserName() {
            return userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
