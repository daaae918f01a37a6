/*
 * Draws a copy of the current section's header row over the top of the list, after the normal
 * children are drawn. On each draw it finds the first visible data row, walks back to the nearest
 * pinned row, and reuses a cached view for that header until the section changes. A new adapter or
 * a data change drops the cache, so the header is rebuilt from the adapter on the next draw.
 */
package com.sollaza.businesscontrol.pinnedsectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头固定在顶部的ListView：adapter实现PinnedSectionListAdapter，isItemViewTypePinned为true的行是组头。
 * 最上面可见行所属的组头画在顶部，下一个组头到达时把它推上去。Rows added with addHeaderView are not
 * part of any section. Used by the contacts list and the city lists (db.CityList, BankLocationListActivity).
 */
public class PinnedSectionListView extends ListView {

    /**
     * Cached header view and its adapter position. A null view together with position -1 means
     * nothing is cached.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cache is reset before the new adapter is installed, because positions from the old
        // adapter no longer apply.
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // The header's content may change with the data even when its position stays the same, so
        // getView is forced to run again.
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView wraps the adapter, so it is unwrapped here to reach the adapter that knows
        // which rows are section headers.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // Converts the list position to an adapter position by subtracting the header views. While
        // a header view is the first visible row, this is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = first;
        // Walks upward from the first visible row to its section header. For example, if rows 0
        // and 5 are pinned and row 7 is first visible, section becomes 5.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // Rows above the first pinned row belong to no section, so nothing is drawn over them.
        if (section < 0) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // Passing null as convertView gives a separate view that the list itself never
            // recycles.
            mPinnedView = adapter.getView(section, null, this);
            mPinnedPosition = section;
        }
        // On each draw the header is measured to the list's inner width at its natural height,
        // then laid out at its own origin.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        mPinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        // The next section header on screen pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                // The offset is the next header's top minus the pinned header's height, capped at
                // 0. With a header height of 40 and a next-header top of 25, the offset is -15, so
                // the pinned header slides up 15 pixels. A top of 40 or more leaves it in place.
                offset = Math.min(0, getChildAt(i).getTop() - mPinnedView.getMeasuredHeight());
                break;
            }
        }
        int save = canvas.save();
        // Only the left padding is applied. Top padding is not, so the header is drawn at the very
        // top of the view.
        canvas.translate(getPaddingLeft(), offset);
        mPinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * 组头的adapter
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * @return 这种viewType的行是组头
         */
        boolean isItemViewTypePinned(int viewType);
    }
}
