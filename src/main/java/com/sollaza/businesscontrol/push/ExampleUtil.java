/*
 * Helper for push message text: a blank check that also treats strings of only whitespace as
 * empty.
 */
package com.sollaza.businesscontrol.push;

/**
 * 推送消息用的工具方法。
 */
public class ExampleUtil {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
