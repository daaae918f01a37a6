/*
 * Carries a single count, which reads 0 until something assigns it.
 */
package com.sollaza.businesscontrol.bean;

public class MessageDotsBean {
    private int count;

    public int getCount() {
        return count;
    }
}
