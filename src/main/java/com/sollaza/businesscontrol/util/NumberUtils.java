/*
 * Formats a fraction as a percent string in the default locale.
 */
package com.sollaza.businesscontrol.util;

import java.text.NumberFormat;

public class NumberUtils {

    //获取百分比
    public static String getPercent(float number)
    {
        String percentStr="";

        // The number is multiplied by 100 with up to two decimals: 0.1234 gives 12.34% and 0.5
        // gives 50%. Integer digits beyond three are dropped from the high end.
        NumberFormat percentInstance=NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(2);
        percentInstance.setMaximumIntegerDigits(3);
        percentInstance.setMinimumFractionDigits(0);
        percentStr=percentInstance.format(number);
        return percentStr;
    }
}
