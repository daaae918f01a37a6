/*
 * Shows a remaining time, either driven by its own CountDownTimer through start or set once
 * through updateShow. start records the end time on the elapsed-realtime clock in mEndTime. When
 * the view is detached, the timer is dropped but that end time is kept, so re-attaching restarts
 * from what is left. stop and allShowZero clear the end time, so nothing restarts.
 */
package com.sollaza.businesscontrol.appwidget.time;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文字："HH:mm:ss"，setDateType(true)时前面加天数"d天"。start自己每秒刷新，结束时显示全零并通知
 * OnCountdownEndListener；updateShow只按给出的剩余毫秒显示一次（列表由adapter统一刷新）。
 */
public class CountdownView extends TextView {

    private boolean mShowDay;
    private CountDownTimer mTimer;
    private long mEndTime;
    private OnCountdownEndListener mOnCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateType(boolean showDay) {
        mShowDay = showDay;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    /**
     * 开始倒计时
     *
     * @param millisecond 剩余毫秒
     */
    public void start(long millisecond) {
        // Cancels any running timer first, so calling start again replaces the countdown instead
        // of running two.
        stop();
        if (millisecond <= 0) {
            // Zero or a negative value shows all zeros without a timer, so the end listener is not
            // called.
            allShowZero();
            return;
        }
        // Sets the text right away instead of waiting for the timer's first tick.
        updateShow(millisecond);
        mEndTime = SystemClock.elapsedRealtime() + millisecond;
        mTimer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                allShowZero();
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    public void stop() {
        mEndTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer == null && mEndTime != 0) {
            // At least 1 ms, so a countdown that ran out while detached still reaches onFinish and
            // calls the listener.
            start(Math.max(1, mEndTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timer is dropped; mEndTime stays for the restart in onAttachedToWindow.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 全部显示为0，并停止倒计时
     */
    public void allShowZero() {
        stop();
        updateShow(0);
    }

    /**
     * 按剩余毫秒显示
     */
    public void updateShow(long ms) {
        // Truncates to whole seconds, so 2999 ms shows 00:00:02. E.g. 90061000 ms gives "1天
        // 01:01:01" with days shown and "25:01:01" without.
        long seconds = Math.max(0, ms) / 1000;
        long day = seconds / 86400;
        long hour = mShowDay ? seconds % 86400 / 3600 : seconds / 3600;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, seconds % 3600 / 60, seconds % 60);
        setText(mShowDay ? day + "天 " + time : time);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
