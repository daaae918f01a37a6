/*
 * Read-only product statistics grouped by organisation name. Each group holds items with a product
 * name, a spec, and int order and return quantities. Values pass through unchanged.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3StatisticsProductBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String orgName;
        private List<ItemsBean> items;

        public String getOrgName() {
            return orgName;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String productName;
            private String spec;
            private int orderQuantity;
            /**
             * returnQuantity is stored apart from orderQuantity. A net figure, such as 12 ordered
             * minus 2 returned giving 10, must be computed by the caller.
             */
            private int returnQuantity;

            public String getProductName() {
                return productName;
            }

            public String getSpec() {
                return spec;
            }

            public int getOrderQuantity() {
                return orderQuantity;
            }

            public int getReturnQuantity() {
                return returnQuantity;
            }
        }
    }
}
