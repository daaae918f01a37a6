/*
 * Wraps a sign-in response whose single data object holds the flags, rule numbers and last sign
 * time shown in the nested key below. DataBean types the same keys that SignBean keeps as strings:
 * counts and rules are int and lastSignTime is long, so numeric use needs no parsing. data is null
 * until setData runs, so callers check it before reading DataBean fields.
 */
package com.sollaza.businesscontrol.bean;

public class SignInBean {

    /**
     * data : {"isDone":true,"consecutiveNumRule":7,"enable":true,"consecutiveNum":0,"pointRule":5,"consecutivePointRule":10,"lastSignTime":1525952408177}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a SignInBean instance; its fields default to
     * false and 0 until set.
     */
    public static class DataBean {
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
        private int consecutiveNumRule;
        private boolean enable;
        private int consecutiveNum;
        private int pointRule;
        private int consecutivePointRule;
        /**
         * long because the 13-digit sample value is larger than Integer.MAX_VALUE, which is
         * 2147483647.
         */
        private long lastSignTime;

        /**
         * The getter is named isIsDone, so callers must use that name; SignBean exposes the same
         * value as isDone.
         */
        public boolean isIsDone() {
            return isDone;
        }

        public void setIsDone(boolean isDone) {
            this.isDone = isDone;
        }

        public int getConsecutiveNumRule() {
            return consecutiveNumRule;
        }

        public void setConsecutiveNumRule(int consecutiveNumRule) {
            this.consecutiveNumRule = consecutiveNumRule;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getConsecutiveNum() {
            return consecutiveNum;
        }

        public void setConsecutiveNum(int consecutiveNum) {
            this.consecutiveNum = consecutiveNum;
        }

        public int getPointRule() {
            return pointRule;
        }

        public void setPointRule(int pointRule) {
            this.pointRule = pointRule;
        }

        public int getConsecutivePointRule() {
            return consecutivePointRule;
        }

        public void setConsecutivePointRule(int consecutivePointRule) {
            this.consecutivePointRule = consecutivePointRule;
        }

        public long getLastSignTime() {
            return lastSignTime;
        }

        public void setLastSignTime(long lastSignTime) {
            this.lastSignTime = lastSignTime;
        }
    }
}
