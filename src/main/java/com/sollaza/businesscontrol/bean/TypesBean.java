/*
 * Read-only model of a product list in which each product carries its own details and a list of
 * dealers, each with a price, an original price and a purchase flag. Data nests one way, from the
 * outer list to ListBean to DealersBean, and no member validates or derives a value.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class TypesBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String photo;
        /**
         * actQty is an int that reads 0 when absent, while sales is a String, so any arithmetic on
         * sales needs parsing and a null check by the caller.
         */
        private int actQty;
        private String spec;
        private String unit;
        private String sales;
        private String orgName;
        /**
         * A product may list several dealers. The list can be null or empty, and nothing here
         * orders the dealers or picks one.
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

        public List<DealersBean> getDealers() {
            return dealers;
        }

        public static class DealersBean {
            private String dealerId;
            private String dealerName;
            /**
             * price and originalPrice are doubles, so compare or subtract them with floating-point
             * rounding in mind. For example, 0.1 + 0.2 is not exactly 0.3.
             */
            private double price;
            private double originalPrice;
            /**
             * pur reads false when unset, and its getter follows the isX boolean naming.
             */
            private boolean pur;

            public String getDealerId() {
                return dealerId;
            }

            public String getDealerName() {
                return dealerName;
            }

            public double getPrice() {
                return price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public boolean isPur() {
                return pur;
            }
        }
    }
}
