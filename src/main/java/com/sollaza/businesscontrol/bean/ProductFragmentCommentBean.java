/*
 * Summarizes comments for a product page: a total count, a praise rate kept as text, and a list of
 * entries, each with a user name, content and an integer mark.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductFragmentCommentBean {
    private int total;
    private String praiseRate;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userName;
        private String content;
        /**
         * Defaults to 0 when no mark was filled in.
         */
        private int mark;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public int getMark() {
            return mark;
        }
    }
}
