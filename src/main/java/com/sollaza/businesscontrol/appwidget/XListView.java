/*
 * A ListView with pull-to-refresh at the top and pull-up or tap-to-load-more at the bottom, both
 * reported through IXListViewListener. onTouchEvent tracks vertical movement. At the top it grows
 * the header's visible height at a reduced rate; at the bottom it accumulates upward pull. On
 * release it starts a refresh or load when the pull is past its threshold. mPullRefreshing and
 * mPullLoading block repeat triggers until the caller's stopRefresh or stopLoadMore clears them.
 * Pull refresh is on by default; load more stays off until setPullLoadEnable(true).
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的ListView。The header (XListViewHeader) is list position 0; the footer
 * (XListViewFooter) is the last one.
 * <ul>
 * <li>在列表顶部下拉超过刷新头的高度后松手：onRefresh，直到stopRefresh。</li>
 * <li>在列表底部上拉超过50像素后松手，或点击加载脚：onLoadMore，直到stopLoadMore。</li>
 * </ul>
 * 两者分别由setPullRefreshEnable、setPullLoadEnable打开。
 */
public class XListView extends ListView {

    /**
     * Finger travel is divided by this, so a 90 px drag opens the header 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pixels of accumulated upward pull at the bottom needed to arm load-more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Keeps setAdapter from adding the footer a second time when a new adapter is set.
     */
    private boolean mFooterAdded;
    /**
     * -1 marks that no move is being tracked; onTouchEvent seeds it from the next event.
     */
    private float mLastY = -1;
    /**
     * Upward pull accumulated at the bottom during one gesture; reset on down and on release.
     */
    private float mPullUp;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = new XListViewHeader(context);
        // Added before any adapter, so the header is list position 0.
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        // The footer starts hidden and joins the list only on the first setAdapter.
        // setPullLoadEnable(true) shows it.
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Added before super.setAdapter, so the list wraps the adapter with the footer as its
            // last position.
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header so a disabled refresh leaves no gap.
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Re-enabling clears any pending load, so the next pull or tap can start one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header is reset and collapsed even if no refresh was running.
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        mHeaderView.setVisiableHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Only the footer text is reset; its visibility is left as it was.
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public XListViewHeader getHeaderView() {
        return mHeaderView;
    }

    public XListViewFooter getFooterView() {
        return mFooterView;
    }

    private void startLoadMore() {
        // Guards both entry points, the footer tap and the release, against a second load while
        // one is running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        // Holds the header open at its full content height while refreshing.
        mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private boolean atBottom() {
        // Compares against the wrapped adapter's count, which includes the header and footer, so
        // true means the last position is visible.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gives a starting point to a gesture whose down event was not seen here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pull refresh takes the move when the list is at its first row and either the
                // header is already open or the finger moves down. Moving up then shrinks the
                // header back.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Example: a header open 40 px plus a 36 px move gives 40 + 20 = 60. Going
                    // past the 60 dp content height switches the hint to ready.
                    int height = mHeaderView.getVisiableHeight() + (int) (deltaY / OFFSET_RADIO);
                    mHeaderView.setVisiableHeight(height);
                    mHeaderView.setState(height > mHeaderView.getContentHeight()
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Keeps the list pinned at its first row while the header grows.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && atBottom()) {
                    // Upward moves (negative deltaY) add to the pull and downward moves take it
                    // back, never below 0.
                    mPullUp = Math.max(0, mPullUp - deltaY);
                    mFooterView.setState(mPullUp > PULL_LOAD_MORE_DELTA
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                mLastY = -1;
                // A release with the header pulled past its full height starts a refresh.
                // Otherwise, unless a refresh is running, the header collapses.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                    startRefresh();
                } else if (!mPullRefreshing) {
                    mHeaderView.setVisiableHeight(0);
                    mHeaderView.setState(XListViewHeader.STATE_NORMAL);
                }
                // Load starts on release only if the pull passed 50 px and the last position is
                // still visible. startLoadMore still checks that load is enabled and idle.
                if (mPullUp > PULL_LOAD_MORE_DELTA && atBottom()) {
                    startLoadMore();
                } else if (!mPullLoading) {
                    mFooterView.setState(XListViewFooter.STATE_NORMAL);
                }
                mPullUp = 0;
                break;
        }
        // Super still handles every event, so the list scrolls normally alongside the pull
        // tracking.
        return super.onTouchEvent(ev);
    }

    /**
     * Each started refresh or load calls its method once; the listener ends it with stopRefresh or
     * stopLoadMore.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
