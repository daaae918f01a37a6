/*
 * Wraps one total point value under data, kept as text, so a caller must parse it before doing any
 * arithmetic.
 */
package com.sollaza.businesscontrol.bean;

public class MePointBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String totalPoint;

        public String getTotalPoint() {
            return totalPoint;
        }
    }
}
