/*
 * Nested holder types only: the outer class and DataBean carry no fields, and ActivityProductsBean
 * holds one product row with getters and no setters, so its values are set only from outside the
 * class.
 */
package com.sollaza.businesscontrol.bean;

/**
 * Products of an activity as ActionInForAdapter shows them; price is a number here.
 */
public class ActionInfoBean {

    public static class DataBean {

        public static class ActivityProductsBean {
            private String productName;
            private String productSpec;
            private String quantity;
            private String productUnit;
            /**
             * A primitive double, so it reads 0.0 when never set, while the String fields stay
             * null.
             */
            private double price;

            public String getProductName() {
                return productName;
            }

            public String getProductSpec() {
                return productSpec;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getProductUnit() {
                return productUnit;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
