/*
 * Stops a surrounding scrollable layout from stealing gestures from the pager. The parent given to
 * setNestedpParent is told not to intercept on every event the pager dispatches. With no parent
 * set, it behaves as a plain ViewPager.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在可滚动父布局里的ViewPager：手指在上面时，父布局（setNestedpParent）不拦截手势。
 */
public class DecoratorViewPager extends ViewPager {

    private ViewGroup mNestedParent;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            // This is repeated for every event, not only ACTION_DOWN, so the flag holds for the
            // whole gesture even though the framework clears it when a new gesture starts.
            mNestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
