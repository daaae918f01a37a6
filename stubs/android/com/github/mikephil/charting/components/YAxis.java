/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): a y axis. Only the members the app
 * calls; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean enabled) {
    }
}
