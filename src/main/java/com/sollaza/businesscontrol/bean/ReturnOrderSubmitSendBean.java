/*
 * Builds the outgoing return request: an id plus items reduced to a product id and a quantity, all
 * set through setters only.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ReturnOrderSubmitSendBean {
    private String id;
    private List<ItemsBean> items;

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String productId;
        /**
         * Defaults to 0 if setQuantity is never called.
         */
        private int quantity;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
