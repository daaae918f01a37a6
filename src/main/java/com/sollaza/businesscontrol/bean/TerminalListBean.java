/*
 * Holds a list of per-terminal order summaries. Each OrderListBean has a name and an id as strings
 * and three int totals: all orders, not received and received. In the sample key, 67 equals 0 plus
 * 67, but nothing here enforces that sum, so callers read each total rather than derive one from
 * the others.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both this class and OrderListBean implement Serializable. Java serialization of a non-empty orderList also
 * requires every element to be serializable.
 */
public class TerminalListBean implements Serializable {

    /**
     * Null until setOrderList runs; an empty list has no elements to serialize.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested, so serializing it carries no hidden reference to an enclosing
     * TerminalListBean.
     */
    public static class OrderListBean implements Serializable {
        /**
         * orderTotal : 67
         * noReceiveTotal : 0
         * receiveTotal : 67
         */

        private String zdName;
        private int orderTotal;
        private String zdId;
        private int noReceiveTotal;
        private int receiveTotal;

        public String getZdName() {
            return zdName;
        }

        public void setZdName(String zdName) {
            this.zdName = zdName;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public String getZdId() {
            return zdId;
        }

        public void setZdId(String zdId) {
            this.zdId = zdId;
        }

        public int getNoReceiveTotal() {
            return noReceiveTotal;
        }

        public void setNoReceiveTotal(int noReceiveTotal) {
            this.noReceiveTotal = noReceiveTotal;
        }

        public int getReceiveTotal() {
            return receiveTotal;
        }

        public void setReceiveTotal(int receiveTotal) {
            this.receiveTotal = receiveTotal;
        }
    }
}
