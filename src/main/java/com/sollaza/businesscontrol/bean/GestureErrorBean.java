package com.sollaza.businesscontrol.bean;

/**
 * Body of a refused password or gesture check; errorCode "4001" is a wrong password or gesture.
 */
public class GestureErrorBean {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
