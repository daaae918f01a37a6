/*
 * Keeps its children in content coordinates starting at x = 0 and scrolls by moving the view's own
 * scrollX, which clamp keeps between 0 and the content width minus the view width. setAdapter
 * registers a DataSetObserver, so any data change triggers a new layout. onLayout then drops all
 * children, asks the adapter for every view again with no convertView, places them end to end and
 * records the total width. A GestureDetector turns drags into scrollTo calls and taps into
 * performItemClick.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter的每一项从左到右排成一行，手指左右拖动滚动，点击一项调用OnItemClickListener。
 * Every item view is made at layout (no recycling): it is meant for short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Total width of all laid-out children, set in onLayout and read by clamp. It stays 0 until
     * the first layout.
     */
    private int mContentWidth;
    private final GestureDetector mGestureDetector;
    private final Rect mRect = new Rect();
    /**
     * Both notifications only request a layout, and onLayout rebuilds every child from the
     * adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector reporting the later moves and the up
            // event of this gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, ancestors such as a ScrollView stop intercepting, so a
                // horizontal drag is not taken by a vertical parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises scrollX and
                // reveals items further right.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child hit rects are in unscrolled content coordinates, so the scroll offset is
                // added. For example, a tap at x 50 with scrollX 300 tests content x 350.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains(x, y)) {
                        // Children are added in adapter order, so the child index is also the
                        // adapter position passed to the click listener.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Example: content 900 and width 300 allow 0 to 600. When the content is narrower than the
     * view, the upper bound is negative and the result is 0, so the row does not scroll.
     */
    private int clamp(int scrollX) {
        return Math.max(0, Math.min(scrollX, mContentWidth - getWidth()));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first, so its data changes no longer trigger
        // layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // The scroll is reset because the new content may be narrower than the old offset.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported, so this does nothing and getSelectedView always returns null.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A wrap_content height takes the tallest item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null) {
            int height = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every child from the previous pass is removed and rebuilt, so views from earlier layouts
        // are never reused.
        removeAllViewsInLayout();
        mContentWidth = 0;
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Items without layout params get wrap-width and match-height params before they are
            // added.
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // The width is unconstrained and the height is capped at this view's height, so an
            // item is never taller than the row.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Each child starts where the previous one ended. For example, widths 100 and 150 give
            // spans 0–100 and 100–250, and a total of 250.
            child.layout(mContentWidth, 0, mContentWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
            mContentWidth += child.getMeasuredWidth();
        }
        // The current scroll is re-clamped after widths change, so fewer or narrower items cannot
        // leave the row scrolled past its end.
        scrollTo(clamp(getScrollX()), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture is handled here, so taps reach performItemClick and drags scroll the row.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned, and it is true for the ACTION_DOWN handled by onDown,
        // so the rest of the gesture reaches this view.
        return mGestureDetector.onTouchEvent(event);
    }
}
