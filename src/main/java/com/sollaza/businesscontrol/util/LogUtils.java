/*
 * Thin wrappers over Log.e. The Class overload uses the class's simple name as the tag.
 */
package com.sollaza.businesscontrol.util;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
