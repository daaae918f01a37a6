/*
 * Draws the pinned section header after the list's children, so it sits over the rows. It asks the
 * sectioned adapter for a header view, then measures, lays out and paints it by hand on every
 * frame. That view is never added as a child. It is cached together with the section it shows and
 * rebuilt when the top section changes.
 */
package com.sollaza.businesscontrol.appwidget.selectcity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：adapter为SectionedBaseAdapter时，第一行可见内容所在组的组头固定画在顶部，下一组的
 * 组头到达时把它推上去。Header views added with addHeaderView scroll normally.
 */
public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;
    /**
     * The section the cached header was built for; -1 means nothing is cached yet.
     */
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type turns pinning off. The cached header is dropped because it came
        // from the old adapter.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || getChildCount() == 0) {
            return;
        }
        // Converts the list position into the adapter's own numbering by skipping views added with
        // addHeaderView.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        // Until the first row of the adapter reaches the top, nothing is pinned.
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        if (section < 0) {
            return;
        }
        if (section != mPinnedSection || mPinnedHeader == null) {
            // Passing the old header as the convert view lets the adapter reuse it.
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Exact width inside the padding and unconstrained height, so the header takes its natural
        // height.
        mPinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        if (position + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(position + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            // E.g. with a 40px header and the next header's top at 25, the offset is -15. It
            // returns to 0 once that top is at 40 or more.
            offset = Math.min(0, nextTop - mPinnedHeader.getMeasuredHeight());
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
