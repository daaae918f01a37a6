/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the chart legend. Only the members
 * the app calls; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
