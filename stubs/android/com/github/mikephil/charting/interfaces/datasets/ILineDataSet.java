/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the type of the line data sets a
 * LineData holds. Only the members the app calls and getters of what it keeps; it draws nothing and does no
 * network or device work.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
