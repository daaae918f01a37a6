package com.sollaza.businesscontrol.bean;

/**
 * 用户类型; toString() gives the "usertype" preference code (the server's orgType).
 */
public enum UserType {
    BUSINESSMAN("2"),   //商户(经销商)
    ;

    private String mCode;

    UserType(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
