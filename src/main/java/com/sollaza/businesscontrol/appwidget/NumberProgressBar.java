/*
 * Draws a horizontal progress bar in three pieces: a reached segment, the text prefix + progress +
 * suffix, and an unreached segment. The text rides on the end of the reached part. setProgress
 * clamps to 0..100, and each setter redraws. onDraw lays out all three pieces from the current
 * width on every frame.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的横向进度条：已完成部分、进度文字（前缀+数字+后缀）、未完成部分。进度0到100。
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.rgb(35, 150, 250);
    private static final int UNREACHED_COLOR = Color.rgb(204, 204, 204);

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;
    private int mProgress;
    private String mPrefix = "";
    private String mSuffix = "%";

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The bar is 2 dp tall and the text keeps 3 dp of space on each side. Text size below uses
        // scaledDensity, so it follows the user's font scale.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mTextPaint.setColor(REACHED_COLOR);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps out-of-range values: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix == null ? "" : prefix;
        invalidate();
    }

    public void setSuffix(String suffix) {
        mSuffix = suffix == null ? "" : suffix;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the bar and one line of text, plus vertical padding. Width takes
        // whatever size the spec offers.
        int h = (int) Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mPrefix + mProgress + mSuffix;
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // This is the space left for the two segments after the text and its two gaps, and
        // progress scales only this part. Example: width 300, no padding, text width 30 and offset
        // 3 give 264. At 50% the reached segment ends at 132 and the text starts at 135.
        float barWidth = right - left - textWidth - 2 * mTextOffset;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + barWidth * mProgress / 100f;
        mBarPaint.setColor(REACHED_COLOR);
        canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mBarPaint);
        float textStart = reachedEnd + mTextOffset;
        // Shifting by half of descent + ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        mBarPaint.setColor(UNREACHED_COLOR);
        // At 100% this starts exactly at right, so no unreached segment is drawn.
        canvas.drawRect(textStart + textWidth + mTextOffset, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mBarPaint);
    }
}
