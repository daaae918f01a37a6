/*
 * Describes one product for a details view. ProductBean carries the descriptive fields as strings,
 * and ActivitysBean carries only a total count of activities.
 */
package com.sollaza.businesscontrol.bean;

public class ProductDetailsBean {
    private ProductBean product;
    private ActivitysBean activitys;

    public ProductBean getProduct() {
        return product;
    }

    public ActivitysBean getActivitys() {
        return activitys;
    }

    public static class ProductBean {
        private String name;
        private String spec;
        private String unit;
        /**
         * Sales arrives as text, so any numeric use needs parsing first.
         */
        private String sales;
        private String orgName;
        private String photo;

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        public String getSales() {
            return sales;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPhoto() {
            return photo;
        }
    }

    public static class ActivitysBean {
        /**
         * An int, so it reads 0 when no value was filled in.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
