/*
 * Holds the integer result code of a network request. code is package-private, so classes in the
 * same package can read it without the getter.
 */
package com.sollaza.businesscontrol.bean;

/**
 * 网络请求返回对象
 */

public class ResultResponse {
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
