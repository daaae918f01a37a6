/*
 * Stand-in for the Umeng social SDK (share and third-party sign-in, not rebuilt): the context holder;
 * UMShareAPI.get(context) sets it, as the SDK does. It does no network or device work.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The package name of the context UMShareAPI was got for, or null before that. */
    public static String getPackageName() {
        return sContext == null ? null : sContext.getPackageName();
    }
}
