/*
 * Draws a ring progress indicator. A grey full circle sits under a blue arc that runs clockwise
 * from the top for the percentage, and the given text plus "%" is centred inside. setProgress
 * clamps the value to 0..100, stores the text and redraws.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环，蓝色弧表示进度（0到100），中间显示文字加"%"。
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mProgress;
    private String mText = "0";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * @param progress 0到100
     * @param text     中间显示的数字，例如"45.67"
     */
    public void setProgress(int progress, String text) {
        mProgress = Math.max(0, Math.min(100, progress));
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the ring's outer edge touches the shorter side. For example,
        // 200 px with a 4 dp ring at density 2 (8 px) gives radius 96.
        float radius = size / 2 - mRingWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(Color.rgb(221, 221, 221));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.rgb(35, 150, 250));
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise; a progress of 25 sweeps a 90
        // degree quarter.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Text size is a fifth of the shorter side, so it scales with the view.
        mPaint.setTextSize(size / 5);
        String text = mText + "%";
        canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
