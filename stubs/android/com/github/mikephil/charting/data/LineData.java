/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the data of a line chart: its data
 * sets. Only the members the app calls and getters of what it keeps; it draws nothing and does no network or
 * device work.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }
}
