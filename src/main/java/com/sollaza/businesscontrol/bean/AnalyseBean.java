package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /statistics/salesReport: one tile per figure. value is text ("12" or "￥35.5") and never null.
 */
public class AnalyseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String name;
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
