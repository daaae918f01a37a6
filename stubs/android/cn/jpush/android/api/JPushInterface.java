/*
 * Stand-in for the JPush SDK (push service, not rebuilt): it registers nowhere and does no network or
 * device work, so there is never a registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No registration: always "". */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
