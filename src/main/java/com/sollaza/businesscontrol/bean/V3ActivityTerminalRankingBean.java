/*
 * Read-only ranking list of name and quantity pairs. It has the same shape as
 * V3ActivityPerformanceBean.TerminalRankingBean.ListBean but no total count.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3ActivityTerminalRankingBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private int quantity;

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
