/*
 * Hosts the GestureDrawline layer, sizes it to its own square bounds and passes every touch to it.
 * It also owns the delayed clearing shown after a wrong pattern. A main-thread Handler runs the
 * clear Runnable: clearDrawlineState schedules it, a new finger-down cancels it, and recycle drops
 * everything pending.
 */
package com.sollaza.businesscontrol.appwidget.gesturepassword;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 手势密码的九宫格。setParentView把它放进容器，宽高都为容器（还没布局时为屏幕）的宽度。
 * 手势由它自己处理（所以setOnTouchListener返回true可以锁住它），交给里面的GestureDrawline画出。
 */
public class GestureContentView extends ViewGroup {

    private final GestureDrawline mGestureDrawline;
    /**
     * Bound to the main looper, so the delayed clear runs on the UI thread, where the layer's
     * state and invalidate() are used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            mGestureDrawline.clear();
        }
    };

    /**
     * @param isVerify 验证模式：画完与passWord比较，调用checkedSuccess/checkedFail；否则调用onGestureCodeInput
     */
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        mGestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(mGestureDrawline);
    }

    public void setParentView(ViewGroup parent) {
        // Falls back to the screen width while the parent has not been laid out yet and still
        // reports a width of 0.
        int size = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        parent.addView(this, new LayoutParams(size, size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child is forced to exactly this view's measured size, so its 3×3 grid fills the
        // whole square.
        mGestureDrawline.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mGestureDrawline.layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes all touches to onTouchEvent here. The child never
        // receives events directly and only sees them through handleTouch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cancels a pending delayed clear so it cannot wipe the pattern the user is starting
            // to draw.
            mHandler.removeCallbacks(mClearRunnable);
        }
        return mGestureDrawline.handleTouch(event);
    }

    /**
     * 清除连线。delayTime大于0时，先把连接的点显示为错误，delayTime毫秒后再清除。
     */
    public void clearDrawlineState(long delayTime) {
        // Drops any clear scheduled earlier, so only the latest delay counts.
        mHandler.removeCallbacks(mClearRunnable);
        if (delayTime > 0) {
            mGestureDrawline.showWrong();
            mHandler.postDelayed(mClearRunnable, delayTime);
        } else {
            mGestureDrawline.clear();
        }
    }

    public void recycle() {
        // Passing null removes every callback and message on this Handler, so no clear fires after
        // this point.
        mHandler.removeCallbacksAndMessages(null);
        mGestureDrawline.clear();
    }
}
