/*
 * Describes a return order before it is submitted. DataBean holds the consignee and contact
 * details, the pharmacy, the dealer and the business contact, a list of privilege strings, and the
 * line items. Each line item has product details, an int quantity and a price as text. Only
 * getters exist, so values stay at Java defaults unless populated from outside, while
 * ReturnOrderSubmitSendBean carries just productId and quantity per item for the outgoing request.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class ReturnOrderSubmitBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String consignee;
        private String phoneNumber;
        private String pharmacyName;
        private String address;
        private String dealerName;
        private String businesserName;
        private String businesserPhone;
        /**
         * The privileges are plain strings, and the list is null until filled.
         */
        private List<String> privileges;
        private List<ItemsBean> items;

        public String getConsignee() {
            return consignee;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getPharmacyName() {
            return pharmacyName;
        }

        public String getAddress() {
            return address;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getBusinesserName() {
            return businesserName;
        }

        public String getBusinesserPhone() {
            return businesserPhone;
        }

        public List<String> getPrivileges() {
            return privileges;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String productId;
            private String productName;
            private String productSpec;
            private String productUnit;
            private String photo;
            /**
             * Quantity is an int while price is a string, so a line total needs the price parsed
             * first; for example, quantity 3 with price "2.50" gives 7.5.
             */
            private int quantity;
            private String price;

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductSpec() {
                return productSpec;
            }

            public String getProductUnit() {
                return productUnit;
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
