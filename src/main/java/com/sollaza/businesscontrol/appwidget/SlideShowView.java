package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 首页轮播区域的容器。setViewGroup给出外面的滚动视图：手指在轮播区里时它不拦截手势。
 */
public class SlideShowView extends FrameLayout {

    private View mViewGroup;

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        mViewGroup = viewGroup;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request climbs the whole parent chain, so it reaches the scroll view inside
        // mViewGroup as well.
        if (mViewGroup != null && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
