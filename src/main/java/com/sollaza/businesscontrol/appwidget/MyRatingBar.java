/*
 * Draws five star outlines from a Path, measuring itself from dp sizes plus padding. setStar
 * clamps and stores the score, and onDraw lights each star below its ceiling. Touch selection is
 * active only while a listener is set and the view is enabled. It maps the touch x to a whole star
 * count and reports it only when the count changes.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五颗星的评分条。setStar显示分数；设置了OnRatingChangeListener后，点击或滑动可以选择1到5颗星。
 */
public class MyRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mStarSize;
    private final float mStarPadding;
    /**
     * The shown score, always kept in 0–5 by setStar.
     */
    private float mStar;
    private OnRatingChangeListener mListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The star and gap sizes are in dp. At density 2 a star is 36 px wide and a gap is 8 px.
        mStarSize = 18 * density;
        mStarPadding = 4 * density;
    }

    public void setStar(float star) {
        // Out-of-range input is clamped, so setStar(7) shows 5 and setStar(-1) shows 0.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: at density 2 that is 5 × 36 + 4 × 8 = 212 px, plus horizontal
        // padding.
        int w = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarPadding) + getPaddingLeft() + getPaddingRight();
        int h = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarPadding);
            // A star is lit when the score reaches it; half stars round up.
            mPaint.setColor(i < Math.ceil(mStar) ? Color.rgb(255, 170, 0) : Color.rgb(221, 221, 221));
            canvas.drawPath(star(left, getPaddingTop()), mPaint);
        }
    }

    private Path star(float left, float top) {
        float r = mStarSize / 2;
        float cx = left + r;
        float cy = top + r;
        // One Path is reused for every star, so each call overwrites the shape from the previous
        // call. It is drawn immediately, before the next call.
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points at 36° steps start at the top (−90°) and alternate between the outer
            // radius and 0.4 of it, which gives a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
        return mStarPath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || !isEnabled()) {
            // With no listener, or when disabled, the bar only displays and the superclass handles
            // the touch.
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Example: with no left padding and a 44 px step, x 100 gives 100 / 44 = 2, then + 1 =
            // 3 stars. A touch left of the first star still counts as 1 after the clamp below.
            int star = (int) ((event.getX() - getPaddingLeft()) / (mStarSize + mStarPadding)) + 1;
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // The whole-number count is compared with the stored float, so a score of 2.5 differs
            // from every touch value. A repeated value is not reported twice.
            if (star != mStar) {
                setStar(star);
                mListener.onRatingChange(star);
            }
        }
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
