/*
 * Holds one activity entry: its name, the factory name, a price, a participation state and a
 * participation count, all as strings. Values come from the five-argument constructor, in the
 * order given in the key below, or from setters. Nothing is validated, so callers parse
 * activityPoint and activityNumber before any arithmetic.
 */
package com.sollaza.businesscontrol.bean;

public class TerminalHotActivityBean {

    /**
     * activityName : 活动名称
     * factoryName : 厂商名称
     * activityPoint : 活动价格
     * activityState : 活动参与状态
     * activityNumber : 活动参与数量
     */
    private String activityName;
    private String factoryName;
    private String activityPoint;
    private String activityState;
    private String activityNumber;

    public TerminalHotActivityBean() {
    }

    /**
     * All five parameters are Strings, so the compiler accepts swapped arguments; keep the order
     * name, factory, price, state, count.
     */
    public TerminalHotActivityBean(String activityName, String factoryName, String activityPoint, String activityState, String activityNumber) {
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
