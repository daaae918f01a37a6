/*
 * Draws a scan frame overlay: a centred square three fifths of the shorter side, with a blue
 * outline, and the area around it dimmed by four translucent black rectangles. drawViewfinder only
 * invalidates the view, so the shape is recomputed from the current size on every draw.
 */
package com.sollaza.businesscontrol.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框：中间正方形的取景框（蓝色边框），四周是半透明的黑色。The camera preview behind it is a
 * device part and is not shown here.
 */
public final class ViewfinderView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重画取景框
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080x1920 view the square is 648 pixels, with left at 216 and top at 636.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(96, 0, 0, 0));
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top, left, top + size, mPaint);
        // The four rectangles tile the area outside the square without overlapping, so the dimming
        // alpha is applied once everywhere.
        canvas.drawRect(left + size, top, width, top + size, mPaint);
        canvas.drawRect(0, top + size, width, height, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, converted to pixels with the display density.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(35, 150, 250));
        canvas.drawRect(left, top, left + size, top + size, mPaint);
    }
}
