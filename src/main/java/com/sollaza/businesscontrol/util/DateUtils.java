/*
 * Formats epoch milliseconds as a year-month-day date in the device's default time zone, using a
 * new formatter on each call.
 */
package com.sollaza.businesscontrol.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒时间转日期，例如 "2017-05-20"
     */
    public static String getTodayDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
