/*
 * Read-only list of past activities that also carries a total count. Each entry repeats the
 * activity fields of the area-group model and adds a subarea name. Nothing checks that total
 * matches the list.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3ActivityHistoryBean {
    /**
     * total is kept apart from the list and is never compared with list.size() here.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String subareaName;
        private String name;
        /**
         * Dates are longs and the three progress figures below are strings, as in
         * V3ActivityAreaGroupsBean.ListBean.ActivitiesBean.
         */
        private long startDate;
        private long endDate;
        private String typeId;
        private int target;
        private int invQty;
        private String runDays;
        private String joinedNumber;
        private String soldQuantity;

        public String getId() {
            return id;
        }

        public String getSubareaName() {
            return subareaName;
        }

        public String getName() {
            return name;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getTarget() {
            return target;
        }

        public int getInvQty() {
            return invQty;
        }

        public String getRunDays() {
            return runDays;
        }

        public String getJoinedNumber() {
            return joinedNumber;
        }

        public String getSoldQuantity() {
            return soldQuantity;
        }
    }
}
