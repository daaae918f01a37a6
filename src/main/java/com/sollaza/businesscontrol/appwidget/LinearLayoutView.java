/*
 * Watches its own height to report the soft keyboard. With the window resized for the keyboard, a
 * shrink means the keyboard opened and a growth means it closed. The registered listener gets one
 * of the two constants on each such change.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘弹出/收起的LinearLayout：窗口按adjustResize缩放时，高度变小为键盘弹出，变大为收起。
 */
public class LinearLayoutView extends LinearLayout {

    /** 软键盘收起 */
    public static final int KEYBORAD_HIDE = 0;
    /** 软键盘弹出 */
    public static final int KEYBORAD_SHOW = 1;

    private KeyBordStateListener keyBordStateListener;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        this.keyBordStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width-only changes are not keyboard changes.
        if (keyBordStateListener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Example: 1920 to 1200 reports KEYBORAD_SHOW, and 1200 back to 1920 reports
        // KEYBORAD_HIDE. Any height change counts, including ones not caused by the keyboard.
        keyBordStateListener.stateChange(h < oldh ? KEYBORAD_SHOW : KEYBORAD_HIDE);
    }

    public interface KeyBordStateListener {
        /**
         * @param state 0 收起, 1 弹出
         */
        void stateChange(int state);
    }
}
