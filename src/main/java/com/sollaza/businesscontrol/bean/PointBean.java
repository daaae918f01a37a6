package com.sollaza.businesscontrol.bean;

public class PointBean {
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
