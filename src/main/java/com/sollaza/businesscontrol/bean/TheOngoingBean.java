/*
 * Holds one in-progress activity entry with its name, factory name and a count as strings, filled
 * by the three-argument constructor or by setters.
 */
package com.sollaza.businesscontrol.bean;

public class TheOngoingBean {
    //进行中的活动
    private String activityName;
    private String factoryName;
    private String activityNumber;

    public TheOngoingBean() {
    }

    /**
     * Argument order is name, factory, count; all three are Strings, so a swap is not caught by
     * the compiler.
     */
    public TheOngoingBean(String activityName, String factoryName, String activityNumber) {
        this.activityName = activityName;
        this.factoryName = factoryName;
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

    public String getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }
}
