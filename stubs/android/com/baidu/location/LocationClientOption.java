/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): the location request options (kept
 * for nothing: no location is taken). It does no network or device work.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }
}
