/*
 * Holds the data for a sales-activity list: one activityArea string and a list of ChildData rows.
 * Each row is a flat set of string fields, filled by the 13-argument constructor or by setters. No
 * value is computed or checked here, and even counts and time states are kept as text, so callers
 * parse or format them. The list reference given to the constructor or setter is stored as it is,
 * so later changes the caller makes to that list show through getChildDatas.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class SalesActivityListBean {
    /**
     * Null until the two-argument constructor or setChildDatas assigns it, so readers must check
     * for null before iterating.
     */
    private List<ChildData> childDatas;
    private String activityArea;

    /**
     * Leaves childDatas and activityArea null.
     */
    public SalesActivityListBean() {
    }

    public SalesActivityListBean(List<ChildData> childDatas, String activityArea) {
        this.childDatas = childDatas;
        this.activityArea = activityArea;
    }

    public List<ChildData> getChildDatas() {
        return childDatas;
    }

    public void setChildDatas(List<ChildData> childDatas) {
        this.childDatas = childDatas;
    }

    public String getActivityArea() {
        return activityArea;
    }

    public void setActivityArea(String activityArea) {
        this.activityArea = activityArea;
    }

    /**
     * Static nested, so rows can be created without an outer SalesActivityListBean; the fields
     * form a header group followed by pairs of label and count strings.
     */
    public static class ChildData{
        //标题栏
        private String activityName;//活动名称
        private String activity;//活动期
        private String remaining;//剩余期
        private String time;//时限
        private String timeState;//时限状态
        //以下列表
        private String activityToday;//本期运行
        /**
         * Kept as text, so no numeric range is enforced; callers parse it before doing any
         * arithmetic.
         */
        private String activityTodayNumber;//数量
        private String terminal;//上期冲量代表
        private String terminalNumber;//数量
        private String accumulate;//累计销量排名
        private String accumulateNumber;//数量
        private String ranking;//本期销量排名
        /**
         * Each count field pairs with the label declared just before it, and the constructor takes
         * every pair side by side in that order.
         */
        private String rankingNumber;//数量

        /**
         * Leaves all thirteen fields null until their setters run.
         */
        public ChildData() {
        }

        /**
         * Every parameter is a String in field-declaration order (header fields first, then each
         * label followed by its count), so swapping two arguments compiles and only shows up as
         * wrong values on screen.
         */
        public ChildData(String activityName, String activity, String remaining, String time, String timeState, String activityToday, String activityTodayNumber, String terminal, String terminalNumber, String accumulate, String accumulateNumber, String ranking, String rankingNumber) {
            this.activityName = activityName;
            this.activity = activity;
            this.remaining = remaining;
            this.time = time;
            this.timeState = timeState;
            this.activityToday = activityToday;
            this.activityTodayNumber = activityTodayNumber;
            this.terminal = terminal;
            this.terminalNumber = terminalNumber;
            this.accumulate = accumulate;
            this.accumulateNumber = accumulateNumber;
            this.ranking = ranking;
            this.rankingNumber = rankingNumber;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getRemaining() {
            return remaining;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimeState() {
            return timeState;
        }

        public void setTimeState(String timeState) {
            this.timeState = timeState;
        }

        public String getActivityToday() {
            return activityToday;
        }

        public void setActivityToday(String activityToday) {
            this.activityToday = activityToday;
        }

        public String getActivityTodayNumber() {
            return activityTodayNumber;
        }

        public void setActivityTodayNumber(String activityTodayNumber) {
            this.activityTodayNumber = activityTodayNumber;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getTerminalNumber() {
            return terminalNumber;
        }

        public void setTerminalNumber(String terminalNumber) {
            this.terminalNumber = terminalNumber;
        }

        public String getAccumulate() {
            return accumulate;
        }

        public void setAccumulate(String accumulate) {
            this.accumulate = accumulate;
        }

        public String getAccumulateNumber() {
            return accumulateNumber;
        }

        public void setAccumulateNumber(String accumulateNumber) {
            this.accumulateNumber = accumulateNumber;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getRankingNumber() {
            return rankingNumber;
        }

        public void setRankingNumber(String rankingNumber) {
            this.rankingNumber = rankingNumber;
        }
    }
}
