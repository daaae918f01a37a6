/*
 * Per-terminal-user quantity rows for one activity, with getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /order/countTerminal: the quantities of one activity per terminal user.
 */
public class CountTerminalBean {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String terminalUserId;
        private String terminalUserName;
        /**
         * The three quantities are ints and read 0 when never set.
         */
        private int quantity;
        /**
         * A separate field from unReciveQuantity. The class does not check that the two add up to
         * quantity, e.g. 10 as 6 received and 4 not.
         */
        private int reciveQuantity;
        private int unReciveQuantity;

        public String getTerminalUserId() {
            return terminalUserId;
        }

        public String getTerminalUserName() {
            return terminalUserName;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getReciveQuantity() {
            return reciveQuantity;
        }

        public int getUnReciveQuantity() {
            return unReciveQuantity;
        }
    }
}
