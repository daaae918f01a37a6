/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): turns an axis value into its
 * label. Only the members the app calls; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
