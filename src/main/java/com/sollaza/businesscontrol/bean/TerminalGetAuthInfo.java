/*
 * Read-only wrapper whose single data object holds one terminal's authentication record:
 * enterprise identifiers, legal-person details, a credit code, contact fields, a GSP code and two
 * image strings. Every field is private with only a getter, so values stay null until filled from
 * outside the class. Callers should check getData() for null before reading any field.
 */
package com.sollaza.businesscontrol.bean;

public class TerminalGetAuthInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, identifiers and codes included, so nothing here parses, trims or
     * range-checks them. An absent value reads back as null, not as an empty string.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String enterpriseId;
        private String enterpriseCode;
        private String legalPerson;
        private String legalPersonIdNumber;
        private String creditCode;
        private String address;
        private String telephone;
        private String gspCode;
        private String licenseImage;
        private String gspImage;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getEnterpriseCode() {
            return enterpriseCode;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getLegalPersonIdNumber() {
            return legalPersonIdNumber;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getGspCode() {
            return gspCode;
        }

        public String getLicenseImage() {
            return licenseImage;
        }

        public String getGspImage() {
            return gspImage;
        }
    }
}
