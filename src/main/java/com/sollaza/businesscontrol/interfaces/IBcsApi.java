/*
 * Constants for network code: root addresses of the main interface, update checks and log uploads,
 * plus fixed identity and version strings.
 */
package com.sollaza.businesscontrol.interfaces;

public interface IBcsApi {
        String BASE_URL = "http://interface.shop.example/";
        String CHECKVESION_STRING = "http://www.appupdate.shop.example/";
        String UPLOAD_URL = "http://interface.shop.example/log/upload/";

    String APPID_STRING = "bcs-app";
    String API_VERSION = "API-Version:" + "2.6.0" + "," + "APP-Version:";
    String mUserAgent = "shop" + "/" + "2.6.0" + " " + "(API-Version 2.6.0)";
}
