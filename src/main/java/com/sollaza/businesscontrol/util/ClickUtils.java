/*
 * Detects calls that arrive within 500 ms of the previous call, using one timestamp shared by
 * every caller.
 */
package com.sollaza.businesscontrol.util;

public class ClickUtils {

    public static final long INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long last = lastClickTime;
        // The stamp is updated on every call. For example, calls at 1000 and 1400 ms differ by
        // 400, which is at most 500, so the second call returns true.
        lastClickTime = time;
        if (time - last <= INTERVAL) {
            return true;
        }

        return false;
    }

}
