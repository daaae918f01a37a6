package com.sollaza.businesscontrol.bean;

/**
 * Body of a refused order request, e.g. errorCode "5001".
 */
public class CreateOrderErrorCodeBean {

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
