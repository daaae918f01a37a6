/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): the location callback. It does no
 * network or device work.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
