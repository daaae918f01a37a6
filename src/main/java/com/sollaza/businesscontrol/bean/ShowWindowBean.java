/*
 * Carries two integer counts, count and returnCount, each 0 when unset.
 */
package com.sollaza.businesscontrol.bean;

public class ShowWindowBean {
    private int count;
    private int returnCount;

    public int getCount() {
        return count;
    }

    public int getReturnCount() {
        return returnCount;
    }
}
