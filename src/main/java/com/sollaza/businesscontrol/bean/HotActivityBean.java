/*
 * Carries the text shown for one activity: its name, the factory behind it, its key point, its
 * state and its number, all as strings.
 */
package com.sollaza.businesscontrol.bean;

public class HotActivityBean {
    private String activityName;//活动的名字
    private String factoryName;//厂家的名字
    private String activityPoint;//活动的要点
    /**
     * Free text; nothing here limits it to a fixed set of values.
     */
    private String activityState;//活动的状态
    /**
     * Stored as a String, so leading zeros or letters in the number are kept.
     */
    private String activityNumber;//活动的编号

    /**
     * Leaves all five fields null, to be filled through the setters.
     */
    public HotActivityBean() {
    }

    /**
     * Arguments follow the field order: name, factory, key point, state, number.
     */
    public HotActivityBean(String activityName, String factoryName, String activityPoint, String activityState, String activityNumber) {
        this.activityName = activityName;
        this.factoryName = factoryName;
        this.activityPoint = activityPoint;
        this.activityState = activityState;
        this.activityNumber = activityNumber;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getActivityPoint() {
        return activityPoint;
    }

    public void setActivityPoint(String activityPoint) {
        this.activityPoint = activityPoint;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public String getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }
}
