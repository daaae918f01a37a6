/*
 * Draws a simple vertical bar chart straight onto the canvas from an array of label/value pairs.
 * setItems stores the array and requests a redraw. onDraw then finds the largest value, splits the
 * padded width into one equal slot per item and scales each bar against that largest value. It
 * leaves one text line of room above for the number and one below for the label.
 */
package com.sollaza.businesscontrol.appwidget.count;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖向柱状图：每项一根柱子，高度与最大值成比例，柱子上方是数值，下方是名称。
 */
public class BarChartView extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setItems keeps the caller's array itself, so later changes to its contents show only after
     * the next redraw.
     */
    private BarChartItemBean[] mItems;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(Color.rgb(35, 150, 250));
        mTextPaint.setColor(Color.rgb(102, 102, 102));
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(BarChartItemBean[] items) {
        mItems = items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItems.length == 0) {
            return;
        }
        // Starts at 0, so if every value is zero or negative, max stays 0 and all bars collapse to
        // the baseline instead of dividing by zero.
        float max = 0;
        for (BarChartItemBean item : mItems) {
            max = Math.max(max, item.itemValue);
        }
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float left = getPaddingLeft();
        float slot = (getWidth() - left - getPaddingRight()) / (float) mItems.length;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float top = getPaddingTop() + textHeight;
        for (int i = 0; i < mItems.length; i++) {
            BarChartItemBean item = mItems[i];
            float cx = left + slot * i + slot / 2;
            // E.g. bottom 185, top 15, value 50 of max 100: 185 - 170 * 50 / 100 = 100.
            float barTop = max <= 0 ? bottom : bottom - (bottom - top) * item.itemValue / max;
            // The bar spans the middle half of its slot: a 100px slot gives a 50px bar centred on
            // cx.
            canvas.drawRect(cx - slot / 4, barTop, cx + slot / 4, bottom, mBarPaint);
            // Whole values lose the trailing ".0": 12.0 prints "12", while 12.5 prints "12.5".
            String value = item.itemValue == (int) item.itemValue ? String.valueOf((int) item.itemValue) : String.valueOf(item.itemValue);
            // The baseline sits at barTop minus descent, so the text's lowest point rests on the
            // bar. The label below uses minus ascent, so its top touches the baseline.
            canvas.drawText(value, cx, barTop - mTextPaint.descent(), mTextPaint);
            canvas.drawText(item.itemType, cx, bottom - mTextPaint.ascent(), mTextPaint);
        }
    }

    public static class BarChartItemBean {
        public String itemType;
        public float itemValue;

        public BarChartItemBean(String itemType, float itemValue) {
            this.itemType = itemType;
            this.itemValue = itemValue;
        }
    }
}
