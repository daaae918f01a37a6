/*
 * Tab row for a ViewPager: one equal-width TextView per adapter page, where tapping a tab switches
 * the pager. A 2 dp indicator under the tabs follows the swipe. setViewPager registers a page
 * listener that stores the current position and swipe fraction, which onDraw uses to slide the
 * indicator between adjacent tabs. On selection the listener also recolours the tabs and scrolls
 * the selected one toward the centre. notifyDataSetChanged rebuilds the tabs from the adapter and
 * must run again whenever the page list changes.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（文字为adapter的getPageTitle），点击标签翻到该页，当前页的标签
 * 文字变蓝并在下面画指示线。标签平分宽度。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.rgb(35, 150, 250);
    private static final int NORMAL_COLOR = Color.rgb(51, 51, 51);

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final float mIndicatorHeight;
    private ViewPager mPager;
    /**
     * Page at the left of the current swipe and the fraction (0 to 1) moved toward the next page.
     * The page listener sets both and onDraw reads them.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width, which the weight-1 tabs
        // then split equally.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view skips onDraw, and the indicator would not be drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mCurrentOffset = 0;
                updateTabColors();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab in the strip: with strip width 400, tab left 500 and tab
                    // width 100, it scrolls to 350.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按adapter重新生成标签
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // Reads mPager, so this works only after setViewPager has set it. A pager with no adapter
        // leaves the strip with no tabs.
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mCurrentPosition = mPager.getCurrentItem();
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        // Colour follows the pager's current item rather than mCurrentPosition, which during a
        // swipe can name the page to the left.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Interpolates both edges toward the next tab. At offset 0.25, between a tab spanning
        // 0..100 and one spanning 100..250, the indicator spans 25..137.5.
        if (next != null && mCurrentOffset > 0) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        // Drawn along the bottom edge of the strip, across the interpolated tab span.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
