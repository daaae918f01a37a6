/*
 * Carries the comments a user writes for one order: the order id, an anonymous flag, and one
 * CommentsBean per rated source with an integer mark and text. Everything is filled through
 * setters before the object is used.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductCommentItemBean {
    /**
     * This flag has only a setter, as does sourceId below, so neither value can be read back
     * through this class.
     */
    private boolean anonymous;
    private String orderId;
    private List<CommentsBean> commentsList;

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<CommentsBean> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentsBean> commentsList) {
        this.commentsList = commentsList;
    }

    public static class CommentsBean {
        private String sourceId;
        /**
         * An int, so the mark stays 0 until setMark is called.
         */
        private int mark;
        private String content;

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
