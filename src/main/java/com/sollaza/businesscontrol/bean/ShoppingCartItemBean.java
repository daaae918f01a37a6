/*
 * Models a cart response with one ListBean per dealer, each holding a details list of cart lines.
 * Each line has a detail id, a product id, descriptive strings, an int quantity and a price as
 * text. There are only getters, so fields stay at their defaults unless populated from outside.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ShoppingCartItemBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String dealerId;
        private String dealerName;
        private List<DetailsBean> details;

        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            /**
             * Kept separate from productId, and ShoppingCartListChildBean holds both ids in the
             * same way.
             */
            private String detailId;
            private String productId;
            private String name;
            private String spec;
            private String factory;
            private String photo;
            /**
             * The price is text while the quantity is an int, so a line total such as 2 × "3.5" =
             * 7.0 needs the price parsed first.
             */
            private int quantity;
            private String price;

            public String getDetailId() {
                return detailId;
            }

            public String getProductId() {
                return productId;
            }

            public String getName() {
                return name;
            }

            public String getSpec() {
                return spec;
            }

            public String getFactory() {
                return factory;
            }

            public String getPhoto() {
                return photo;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
