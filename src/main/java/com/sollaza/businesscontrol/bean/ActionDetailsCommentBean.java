package com.sollaza.businesscontrol.bean;

/**
 * /activity/comment/list, read only for the number of comments.
 */
public class ActionDetailsCommentBean {

    private int total;

    public int getTotal() {
        return total;
    }
}
