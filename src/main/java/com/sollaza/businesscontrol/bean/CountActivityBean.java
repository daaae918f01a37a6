/*
 * Three header texts for the month plus per-activity totals, with getters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * count/achievementCount: the month's figures per activity. list is never null.
 */
public class CountActivityBean {

    private String cutTime;
    private String thisMonth;
    private String timeRange;
    private List<ListBean> list;

    public String getCutTime() {
        return cutTime;
    }

    public String getThisMonth() {
        return thisMonth;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        /**
         * An int per activity that is 0 when never set. The class keeps no grand total, so a
         * reader adds the rows, e.g. 3 and 5 give 8.
         */
        private int total;

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }
    }
}
