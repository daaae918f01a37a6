/*
 * Advances its own pages on a main-thread Handler. A caller starts the loop by sending message 0
 * through getmHandler(). Each message 0 moves one page forward and queues the next one, so one
 * send keeps the pager turning until the adapter is missing or has at most one page. Sending 0
 * again while a loop is running adds a second chain of messages. Detaching from the window clears
 * the queue, which stops the loop.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的广告ViewPager：getmHandler()收到消息0时翻到下一页，2秒后再翻。
 */
public class AdvertViewPager extends ViewPager {

    private static final long DELAY = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When this condition fails, nothing is queued, so the loop ends and needs a new
            // message 0 to restart.
            if (msg.what == 0 && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
                sendEmptyMessageDelayed(0, DELAY);
            }
        }
    };

    public AdvertViewPager(Context context) {
        super(context);
    }

    public AdvertViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing null removes every pending message and callback, so no page turn fires on a
        // detached view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
