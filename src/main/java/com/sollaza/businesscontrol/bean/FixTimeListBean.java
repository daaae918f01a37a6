package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * order/queryActivityCount: the orders of one activity. quantity is numeric text, createDate epoch
 * ms, orderState the order type that OrderInforActivity reads as an int.
 */
public class FixTimeListBean {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private long createDate;
        private String quantity;
        private String state;
        private int orderState;

        public long getCreateDate() {
            return createDate;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getState() {
            return state;
        }

        public int getOrderState() {
            return orderState;
        }
    }
}
