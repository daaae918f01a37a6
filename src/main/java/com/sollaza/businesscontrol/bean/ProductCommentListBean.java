/*
 * Holds a list of product comments together with the overall count and average score. Each
 * ListBean entry gives the commenter, the creation time, the text and an integer mark.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductCommentListBean {
    private int total;
    /**
     * The average score is kept as text rather than a number, so it must be parsed before any
     * arithmetic.
     */
    private String avgScore;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userName;
        private String createTime;
        private String content;
        private int mark;

        public String getUserName() {
            return userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getMark() {
            return mark;
        }
    }
}
