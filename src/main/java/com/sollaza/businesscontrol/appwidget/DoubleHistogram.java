/*
 * Draws one grey horizontal line across the view's width, inside its left and right padding, and
 * sits just above the bottom padding. The stroke is one density-independent pixel thick.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 双柱状图的底部：nothing gives it data (BusinessStatisticsActivity only finds it), so it draws only
 * the axis line.
 */
public class DoubleHistogram extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleHistogram(Context context) {
        this(context, null);
    }

    public DoubleHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(153, 153, 153));
        // The stroke equals density, so it is 1 dp: 2 px on a density-2 screen.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width keeps the whole stroke inside the view. For example, height
        // 100, padding 0 and stroke 2 put the line at y 98.
        float y = getHeight() - getPaddingBottom() - mPaint.getStrokeWidth();
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mPaint);
    }
}
