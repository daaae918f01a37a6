/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): one pie slice: its value and the
 * object attached to it. Only the members the app calls; it draws nothing and does no network or device
 * work.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final Object mData;

    public PieEntry(float value, Object data) {
        super(0f, value);
        mData = data;
    }
}
