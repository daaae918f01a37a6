package com.sollaza.businesscontrol.bean;

/**
 * logout: the message shown after the session ended.
 */
public class LogOutBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
