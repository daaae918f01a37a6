package com.sollaza.businesscontrol.util;

import android.graphics.Color;

/**
 * 图表配色
 */
public class ColorTemplate {

    /**
     * 活动效果饼图各部分的颜色，依次使用
     */
    public static final int[] ACTIVITY_CHART_COLORS = {
            Color.rgb(35, 150, 250), Color.rgb(252, 24, 8), Color.rgb(255, 170, 0),
            Color.rgb(76, 175, 80), Color.rgb(156, 39, 176), Color.rgb(0, 188, 212),
            Color.rgb(121, 85, 72), Color.rgb(158, 158, 158)
    };
}
