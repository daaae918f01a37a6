/*
 * Holds one DataBean with the payer's identity and a nested BankBean for the card, with getters
 * only.
 */
package com.sollaza.businesscontrol.bean;

/**
 * pay/payInfo: the user's payment identity and bank card. An empty payType means none is bound.
 */
public class BankCardInforBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String idNumber;
        private boolean isMaster;
        private String identityId;
        private String username;
        /**
         * A null payType is not the same as "", so an emptiness test should cover both, e.g.
         * TextUtils.isEmpty.
         */
        private String payType;
        private BankBean bank;

        public String getIdNumber() {
            return idNumber;
        }

        /**
         * The getter's name adds the usual "is" prefix to the field name isMaster.
         */
        public boolean isIsMaster() {
            return isMaster;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getUsername() {
            return username;
        }

        public String getPayType() {
            return payType;
        }

        public BankBean getBank() {
            return bank;
        }

        public static class BankBean {
            private String bankName;
            /**
             * cardNumber is text, so leading zeros and long digit runs survive unchanged.
             */
            private String cardNumber;

            public String getBankName() {
                return bankName;
            }

            public String getCardNumber() {
                return cardNumber;
            }
        }
    }
}
