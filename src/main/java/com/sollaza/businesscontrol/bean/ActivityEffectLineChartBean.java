package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * v3/activity/saleLineChartWeek, saleLineChartMonth and monthSaleLineChart: one point per day or
 * month, text is the axis label and value the quantity sold.
 */
public class ActivityEffectLineChartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PointsBean> points;

        public List<PointsBean> getPoints() {
            return points;
        }

        public static class PointsBean {
            private String text;
            private int value;

            public PointsBean(String text, int value) {
                this.text = text;
                this.value = value;
            }

            public String getText() {
                return text;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
