package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的ListView, the same thing as MyListView under the name some layouts use.
 */
public class ListViewForScrollView extends MyListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
