/*
 * Records where each gesture starts. From then on it declines to intercept any move that has gone
 * further horizontally than vertically. All other events, including mostly vertical moves, use
 * ScrollView's normal interception.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不拦截横向滑动的ScrollView：横向的手势留给里面的ViewPager，只有竖向的手势才滚动。
 */
public class MyNoSlidingScrollView extends ScrollView {

    private float mDownX;
    private float mDownY;

    public MyNoSlidingScrollView(Context context) {
        super(context);
    }

    public MyNoSlidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a move of dx 30 and dy 10 returns false, so the child keeps the drag. A
                // move of dx 5 and dy 20 goes to ScrollView.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
