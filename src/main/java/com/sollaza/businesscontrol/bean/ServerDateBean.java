/*
 * Wraps one long date value, which reads 0 when unset.
 */
package com.sollaza.businesscontrol.bean;

public class ServerDateBean {
    private long date;

    public long getDate() {
        return date;
    }
}
