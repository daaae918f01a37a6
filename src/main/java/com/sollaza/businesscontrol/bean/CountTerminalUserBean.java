/*
 * One terminal user's orders as rows of date, quantity and state, with getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /order/countTerminalUser: one terminal user's orders of an activity. createDate is epoch ms.
 */
public class CountTerminalUserBean {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        /**
         * long holds epoch ms beyond the int range, and new java.util.Date(createDate) turns it
         * into a date.
         */
        private long createDate;
        private int quantity;
        private String state;

        public long getCreateDate() {
            return createDate;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getState() {
            return state;
        }
    }
}
