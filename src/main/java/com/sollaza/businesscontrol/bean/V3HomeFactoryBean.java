/*
 * Read-only model of a home screen made of function entries, a notice, a list of activities and a
 * performance summary. Its FunsBean and NoticeBean are the base classes of the same-named nested
 * types in V3HomeSalesmanBean and V3HomeTerminalBean. A change to their fields or methods
 * therefore reaches those two models as well.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3HomeFactoryBean {
    private List<FunsBean> funs;
    private NoticeBean notice;
    private List<ActivitiesBean> activities;
    private PerformanceBean performance;

    public List<FunsBean> getFuns() {
        return funs;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public PerformanceBean getPerformance() {
        return performance;
    }

    /**
     * Each function entry has action, icon and name strings. Unlike the other nested beans in this
     * file it has setters, so code can build or rewrite entries after they are filled.
     */
    public static class FunsBean {
        /**
         * action is an opaque string, and nothing in this class interprets it.
         */
        private String action;
        private String icon;
        private String name;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class NoticeBean {
        /**
         * Holds a single content string. The subclasses in the other home beans add nothing to it.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class ActivitiesBean {
        private String id;
        private String name;
        private String subareaName;
        /**
         * soldQuantity is text while endDate is a long, so each needs its own conversion before
         * display or arithmetic.
         */
        private String soldQuantity;
        private long endDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubareaName() {
            return subareaName;
        }

        public String getSoldQuantity() {
            return soldQuantity;
        }

        public long getEndDate() {
            return endDate;
        }
    }

    public static class PerformanceBean {
        /**
         * subtitle is a string, and the four counts below are ints that read 0 when absent.
         */
        private String subtitle;
        private int orderNum;
        /**
         * returnOrderNum is kept apart from orderNum. Nothing here subtracts one from the other,
         * so any net figure is up to the caller.
         */
        private int returnOrderNum;
        private int orderTerminalNum;
        private int newOrderTerminalNum;

        public String getSubtitle() {
            return subtitle;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getReturnOrderNum() {
            return returnOrderNum;
        }

        public int getOrderTerminalNum() {
            return orderTerminalNum;
        }

        public int getNewOrderTerminalNum() {
            return newOrderTerminalNum;
        }
    }
}
