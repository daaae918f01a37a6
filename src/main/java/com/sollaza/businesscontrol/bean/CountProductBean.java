package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /count/product: the months that can be chosen (never empty, e.g. "2018年05月") and the products
 * counted in one. The three totals are text, shown as they come.
 */
public class CountProductBean {

    private List<String> dateRange;
    private List<ListBean> list;

    public List<String> getDateRange() {
        return dateRange;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String productName;
        private String spec;
        private String total;
        private String actTotal;
        private String commTotal;

        public String getProductName() {
            return productName;
        }

        public String getSpec() {
            return spec;
        }

        public String getTotal() {
            return total;
        }

        public String getActTotal() {
            return actTotal;
        }

        public String getCommTotal() {
            return commTotal;
        }
    }
}
