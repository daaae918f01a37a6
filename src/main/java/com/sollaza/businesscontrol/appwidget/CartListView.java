/*
 * Keeps touch gestures with the list's child views: onInterceptTouchEvent always returns false, so
 * the ListView never intercepts a gesture from its children.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 禁止上下滑动
 */
public class CartListView extends ListView {
    public CartListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
