/*
 * Carries a public key string together with a second key value, both exposed read-only.
 */
package com.sollaza.businesscontrol.bean;

public class PublicKeyBean {
    private String publicKey;
    private String key;

    public String getPublicKey() {
        return publicKey;
    }

    public String getKey() {
        return key;
    }
}
