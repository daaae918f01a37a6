/*
 * Holds mutable cart state for display. The outer class only namespaces
 * ShoppingCartListParentBean, one per dealer, whose details list holds ShoppingCartListChildBean
 * lines. Both levels carry checked and editing flags plus count and price fields. Nothing here
 * derives a total from the children, so a caller that changes a child's quantity or checked state
 * must also update the parent's count and price. The dealer and detail fields match those in
 * ShoppingCartItemBean, so values can be copied across field by field.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ShoppingCartListBean {

    /**
     * Static nested, so it can be created without an outer ShoppingCartListBean instance.
     */
    public static class ShoppingCartListParentBean {
        private String dealerId;
        private String dealerName;
        /**
         * Written by both setDealerChecked and setDealerIsChecked, so either setter changes the
         * same flag.
         */
        private boolean dealerChecked;
        private int childCount;
        /**
         * Stored exactly as given; for example, two checked lines of 2 × 3.5 and 1 × 4.0 need the
         * caller to set 11.0 here.
         */
        private double childCountPrice;
        /**
         * parentCount, parentPrice, isEditing and the two factory preference fields have setters
         * but no getters in this class.
         */
        private int parentCount;
        private double parentPrice;
        private boolean isEditing;
        private String factoryPreference;
        private String factoryPreferenceState;
        private List<ShoppingCartListChildBean> details;

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public boolean isDealerChecked() {
            return dealerChecked;
        }

        public void setDealerChecked(boolean dealerChecked) {
            this.dealerChecked = dealerChecked;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public double getChildCountPrice() {
            return childCountPrice;
        }

        public void setChildCountPrice(double childCountPrice) {
            this.childCountPrice = childCountPrice;
        }

        public void setParentCount(int parentCount) {
            this.parentCount = parentCount;
        }

        public void setParentPrice(double parentPrice) {
            this.parentPrice = parentPrice;
        }

        public void setIsEditing(boolean isEditing) {
            this.isEditing = isEditing;
        }

        public void setFactoryPreference(String factoryPreference) {
            this.factoryPreference = factoryPreference;
        }

        public void setFactoryPreferenceState(String factoryPreferenceState) {
            this.factoryPreferenceState = factoryPreferenceState;
        }

        public List<ShoppingCartListChildBean> getDetails() {
            return details;
        }

        public void setDetails(List<ShoppingCartListChildBean> details) {
            this.details = details;
        }
        
        public void setDealerIsChecked(boolean dealerChecked) {
           this.dealerChecked = dealerChecked;
        }

        /**
         * Mirrors the fields of ShoppingCartItemBean's DetailsBean and adds the state fields
         * inputNumber, childCount, childChecked and isEditing.
         */
        public static class ShoppingCartListChildBean {
            private String detailId;
            private String productId;
            private String name;
            private String spec;
            private String factory;
            private String photo;
            /**
             * The price is text, so summing into the parent's childCountPrice requires parsing it.
             */
            private String price;
            private int quantity;
            /**
             * Has only a setter; quantity and inputNumber are separate fields, and setting one
             * does not change the other.
             */
            private int inputNumber;
            private int childCount;
            /**
             * A primitive flag, false on construction, so new lines start unchecked.
             */
            private boolean childChecked;
            /**
             * Set-only; the parent has its own isEditing, and setting one does not update the
             * other.
             */
            private boolean isEditing;

            public String getDetailId() {
                return detailId;
            }

            public void setDetailId(String detailId) {
                this.detailId = detailId;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getFactory() {
                return factory;
            }

            public void setFactory(String factory) {
                this.factory = factory;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setInputNumber(int inputNumber) {
                this.inputNumber = inputNumber;
            }

            public int getChildCount() {
                return childCount;
            }

            public void setChildCount(int childCount) {
                this.childCount = childCount;
            }

            public boolean isChildChecked() {
                return childChecked;
            }

            public void setChildChecked(boolean childChecked) {
                this.childChecked = childChecked;
            }

            public void setIsEditing(boolean isEditing) {
                this.isEditing = isEditing;
            }
        }
    }
}
