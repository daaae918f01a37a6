/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): a location report. The stand-in only
 * ever reports "no fix", so there is no city. It does no network or device work.
 */
package com.baidu.location;

public class BDLocation {

    private String mCity;

    public String getCity() {
        return mCity;
    }
}
