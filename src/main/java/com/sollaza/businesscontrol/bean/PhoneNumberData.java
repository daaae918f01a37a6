package com.sollaza.businesscontrol.bean;

public class PhoneNumberData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
