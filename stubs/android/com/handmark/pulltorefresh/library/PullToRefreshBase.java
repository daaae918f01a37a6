/*
 * Stand-in for the Handmark Android-PullToRefresh library (not served by any registry): a small working
 * replacement written from the app's calls. A vertical LinearLayout that wraps the real scrolling view
 * (getRefreshableView()), keeps the mode, shows a text label while pulling or refreshing, and calls the
 * OnRefreshListener2 when the user pulls past the threshold or setRefreshing() is called;
 * onRefreshComplete() ends the refresh. No network or device work.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.appwidget.ILoadingLayout;

/**
 * Unlike the library, whose header and footer slide in with the finger and animate back when
 * released, this stub only switches a text label between visible and gone; nothing scrolls or
 * animates.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode has more values, such as MANUAL_REFRESH_ONLY; this stub has only these
     * four.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final boolean mReady;
    private final int mTouchSlop;
    private final int mThreshold;
    /**
     * The mode here is set only by setMode(). The layout's mode attribute, which the library
     * reads, is ignored, so a view that asks for another mode in its layout still starts as
     * PULL_FROM_START.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private Mode mPullFrom; // the end being pulled, null when no pull is in progress
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // the padding from attrs is applied to the wrapped view
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载", "松开加载");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mReady = true;
    }

    /** Creates the wrapped view; attrs from the layout are handed to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside the layout tag go into the wrapped view (as for the ScrollView). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start (or from the end when only that is allowed) and calls the listener. */
    public final void setRefreshing() {
        if (!mRefreshing && mMode != Mode.DISABLED) {
            startRefresh(mMode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.hide();
            mFooterLayout.hide();
        }
    }

    private void startRefresh(Mode from) {
        mRefreshing = true;
        LoadingLayout layout = from == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        layout.show(layout.mRefreshingLabel);
        if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Decides from a vertical move whether a pull starts at one of the ends the mode allows. */
    private boolean checkPullStart(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mPullFrom == null && Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mPullFrom = Mode.PULL_FROM_START;
            } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mPullFrom = Mode.PULL_FROM_END;
            }
        }
        return mPullFrom != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullFrom = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkPullStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullFrom = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkPullStart(ev)) {
                    LoadingLayout layout = mPullFrom == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
                    boolean past = Math.abs(ev.getY() - mDownY) >= mThreshold;
                    layout.show(past ? layout.mReleaseLabel : layout.mPullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode from = mPullFrom;
                mPullFrom = null;
                if (from != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mDownY) >= mThreshold) {
                        startRefresh(from);
                    } else {
                        mHeaderLayout.hide();
                        mFooterLayout.hide();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The label shown above (start) or below (end) the wrapped view while pulling or refreshing. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence mPullLabel;
        CharSequence mReleaseLabel;
        CharSequence mRefreshingLabel = "正在加载...";
        CharSequence mLastUpdatedLabel;
        private CharSequence mShown;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            mShown = label;
            boolean sub = mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0;
            setText(sub ? label + "\n" + mLastUpdatedLabel : label);
            setVisibility(VISIBLE);
        }

        void hide() {
            mShown = null;
            setVisibility(GONE);
        }

        private void update(CharSequence old, CharSequence now) {
            if (mShown != null && mShown == old) {
                show(now);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            CharSequence old = mReleaseLabel;
            mReleaseLabel = releaseLabel;
            update(old, releaseLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            CharSequence old = mPullLabel;
            mPullLabel = pullLabel;
            update(old, pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            CharSequence old = mRefreshingLabel;
            mRefreshingLabel = refreshingLabel;
            update(old, refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            if (mShown != null) {
                show(mShown);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            setTypeface(tf);
        }
    }

    /** Hands each setter on to the chosen loading layouts. */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        private final LoadingLayout[] mLayouts;

        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            mLayouts = new LoadingLayout[]{start, end};
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setReleaseLabel(releaseLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setPullLabel(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setLastUpdatedLabel(label);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setLoadingDrawable(imageDrawable);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            for (LoadingLayout l : mLayouts) if (l != null) l.setTextTypeface(tf);
        }
    }
}
