package com.sollaza.businesscontrol.bean;

/**
 * Failed gesture attempts of one user, kept as a JSON list in the preference "gestureFiveTime".
 * chance is the count as text, currentTime "yyyy-MM-dd HH:mm:ss".
 */
public class GestureFiveTimeBean {

    private String userId;
    private String chance;
    private String currentTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChance() {
        return chance;
    }

    public void setChance(String chance) {
        this.chance = chance;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
