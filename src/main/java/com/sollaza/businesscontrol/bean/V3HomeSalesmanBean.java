/*
 * Read-only model of a home screen with function entries, a notice, task groups and activities.
 * Its FunsBean and NoticeBean are empty subclasses of the V3HomeFactoryBean types, so they share
 * those fields and setters.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3HomeSalesmanBean {
    private List<FunsBean> funs;
    private NoticeBean notice;
    private List<TaskGroupsBean> taskGroups;
    private List<ActivitiesBean> activities;

    public List<FunsBean> getFuns() {
        return funs;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<TaskGroupsBean> getTaskGroups() {
        return taskGroups;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    /**
     * Adds no members, so it behaves exactly like V3HomeFactoryBean.FunsBean, setters included.
     */
    public static class FunsBean extends V3HomeFactoryBean.FunsBean {
    }

    public static class NoticeBean extends V3HomeFactoryBean.NoticeBean {
    }

    public static class TaskGroupsBean {
        /**
         * taskNum reads 0 when absent.
         */
        private int taskNum;

        public int getTaskNum() {
            return taskNum;
        }
    }

    public static class ActivitiesBean {
        private String id;
        private String name;
        private String orgShortName;
        /**
         * point and soldQuantity are strings, so numeric use needs parsing and a null check.
         */
        private String point;
        private String soldQuantity;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrgShortName() {
            return orgShortName;
        }

        public String getPoint() {
            return point;
        }

        public String getSoldQuantity() {
            return soldQuantity;
        }
    }
}
