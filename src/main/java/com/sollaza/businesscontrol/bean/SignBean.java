/*
 * Serializable holder for sign-in status: a done flag, an enabled flag, and rule values, counts
 * and lastSignTime kept as strings. Only getters and setters are defined, so no string is
 * converted to a number here.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class SignBean implements Serializable {


    /**
     * isDone : true
     * consecutiveNumRule : 7
     * enable : true
     * consecutiveNum : 0
     * pointRule : 5
     * consecutivePointRule : 10
     * lastSignTime : 1525952408177
     */

    private boolean isDone;
    /**
     * Kept as a String here, while SignInBean.DataBean declares the same key as int, so the two
     * types are filled and read differently.
     */
    private String consecutiveNumRule;
    private boolean enable;
    private String consecutiveNum;
    private String pointRule;
    private String consecutivePointRule;
    /**
     * Kept as a String; the sample in the key has 13 digits, which exceeds int range, so parse it
     * with Long.parseLong rather than Integer.parseInt.
     */
    private String lastSignTime;

    public String getConsecutiveNumRule() {
        return consecutiveNumRule;
    }

    public void setConsecutiveNumRule(String consecutiveNumRule) {
        this.consecutiveNumRule = consecutiveNumRule;
    }

    /**
     * The getter is isDone and the setter is setIsDone, so code looking accessors up by property
     * name finds them under different names.
     */
    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getConsecutiveNum() {
        return consecutiveNum;
    }

    public void setConsecutiveNum(String consecutiveNum) {
        this.consecutiveNum = consecutiveNum;
    }

    public String getPointRule() {
        return pointRule;
    }

    public void setPointRule(String pointRule) {
        this.pointRule = pointRule;
    }

    public String getConsecutivePointRule() {
        return consecutivePointRule;
    }

    public void setConsecutivePointRule(String consecutivePointRule) {
        this.consecutivePointRule = consecutivePointRule;
    }

    public String getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(String lastSignTime) {
        this.lastSignTime = lastSignTime;
    }
}
