/*
 * One page of activity rows beside the overall count, with getters only. id, orgId and typeId are
 * strings, so they must be compared with equals, not ==.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /activity/list and /activity/myFollowList: total and one page of activities. Dates are epoch ms.
 */
public class ActivityListBean {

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
        private String orgId;
        private String imgPath;
        private String name;
        /**
         * Kept as text, so it must be parsed before scaling, e.g. "0.95" times 100 gives 95.
         */
        private String praiseRate;//好评率 0~1
        private int joinedNumber;
        /**
         * long rather than int: epoch ms such as 1,500,000,000,000 exceed the int maximum of
         * 2,147,483,647.
         */
        private long startDate;
        private long endDate;
        /**
         * amount is a double and point an int, and both read 0 when never set.
         */
        private double amount;
        private int point;
        /**
         * A string, so test it with "2".equals(typeId) rather than ==.
         */
        private String typeId;//"2" 定时 "3" 提货

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getName() {
            return name;
        }

        public String getPraiseRate() {
            return praiseRate;
        }

        public int getJoinedNumber() {
            return joinedNumber;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public double getAmount() {
            return amount;
        }

        public int getPoint() {
            return point;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}
