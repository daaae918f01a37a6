/*
 * Lists entries that each pair a ywyId and ywyName with an int quantity; every field is read-only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class OuterListBean {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String ywyId;
        private String ywyName;
        /**
         * Reads 0 when never assigned.
         */
        private int quantity;

        public String getYwyId() {
            return ywyId;
        }

        public String getYwyName() {
            return ywyName;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
