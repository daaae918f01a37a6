/*
 * Holds one token string; the field is package-private, so classes in this package can reach it
 * without the getter.
 */
package com.sollaza.businesscontrol.bean;

public class TokenBean {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
