/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the pie data set: keeps its
 * entries, label and slice colours. Only the members the app calls; it draws nothing and does no network or
 * device work.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors;

    public PieDataSet(List<PieEntry> yVals, String label) {
        mEntries = yVals;
        mLabel = label;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shift) {
    }
}
