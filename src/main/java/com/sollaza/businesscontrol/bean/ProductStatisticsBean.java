/*
 * Groups product order and return figures under one factory name. Unlike the response beans, both
 * levels are built through constructors and have no setters.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ProductStatisticsBean {
    private String factoryName;
    private List<ProductStatisticsChildBean> childBeanList;

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getChildBeanList.
     */
    public ProductStatisticsBean(String factoryName, List<ProductStatisticsChildBean> childBeanList) {
        this.factoryName = factoryName;
        this.childBeanList = childBeanList;
    }

    public List<ProductStatisticsChildBean> getChildBeanList() {
        return childBeanList;
    }

    public static class ProductStatisticsChildBean {
        private String id;
        private String productName;
        private String spec;
        /**
         * The quantities are strings passed straight in, and of all the fields only productName
         * has a getter.
         */
        private String orderQuantity;
        private String returnQuantity;

        public ProductStatisticsChildBean(String id, String productName, String spec, String orderQuantity, String returnQuantity) {
            this.id = id;
            this.productName = productName;
            this.spec = spec;
            this.orderQuantity = orderQuantity;
            this.returnQuantity = returnQuantity;
        }

        public String getProductName() {
            return productName;
        }
    }
}
