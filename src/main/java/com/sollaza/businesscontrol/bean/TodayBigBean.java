/*
 * Pairs an activity name with an int activityPhoto, set together by the constructor or separately
 * by setters; the empty constructor leaves the name null and the photo 0.
 */
package com.sollaza.businesscontrol.bean;

public class TodayBigBean {
    private String activityName;
    private int activityPhoto;

    public TodayBigBean() {
    }

    public TodayBigBean(String activityName, int activityPhoto) {
        this.activityName = activityName;
        this.activityPhoto = activityPhoto;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityPhoto() {
        return activityPhoto;
    }

    public void setActivityPhoto(int activityPhoto) {
        this.activityPhoto = activityPhoto;
    }
}
