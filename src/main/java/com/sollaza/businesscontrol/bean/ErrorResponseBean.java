package com.sollaza.businesscontrol.bean;

/**
 * Body of a non-2xx reply: {"code":…, "errorCode":…, "errorMessage":…}. RetrofitUtils shows
 * "code: errorMessage".
 */
public class ErrorResponseBean {

    private String code;
    private String errorMessage;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
