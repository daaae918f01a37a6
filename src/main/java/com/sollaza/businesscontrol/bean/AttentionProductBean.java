/*
 * A page of followed products beside their total, with getters only. Each product carries its
 * dealers' price pairs in a nested list.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

/**
 * /product/follow/list: total and one page of followed products. dealers is never null.
 */
public class AttentionProductBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String photo;
        /**
         * actQty and sales are ints, so each reads 0 when never set.
         */
        private int actQty;
        private String orgName;
        private String spec;
        private String unit;
        private int sales;
        /**
         * Even when not null it can be empty, so reading index 0 needs a size check first.
         */
        private List<DealersBean> dealers;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getActQty() {
            return actQty;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        public int getSales() {
            return sales;
        }

        public List<DealersBean> getDealers() {
            return dealers;
        }

        public static class DealersBean {
            /**
             * Both prices are doubles, so sums of them can pick up binary rounding (0.1 + 0.2
             * gives 0.30000000000000004) and need formatting before display.
             */
            private double price;
            private double originalPrice;

            public double getPrice() {
                return price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }
        }
    }
}
