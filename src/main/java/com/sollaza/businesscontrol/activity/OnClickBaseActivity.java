/*
 * Activities extending this drop a touch gesture when ClickUtils.isFastClick reports a repeat; the
 * check runs only on ACTION_DOWN, so later events of an accepted gesture pass through.
 */
package com.sollaza.businesscontrol.activity;

import android.view.MotionEvent;

import com.sollaza.businesscontrol.util.ClickUtils;

public abstract class OnClickBaseActivity extends NewBaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ClickUtils.isFastClick()) { // 快速重复点击，拦截事件
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
