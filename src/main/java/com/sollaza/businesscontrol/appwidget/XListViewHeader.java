/*
 * The pull-to-refresh header for XListView: a hint line and a last-refresh time line inside a
 * container whose height XListView sets as the user pulls. The container starts at height 0, so
 * the header is invisible until pulled. getContentHeight (60 dp) is the height at which a refresh
 * is armed and then held. setState changes the hint text and, on entering the refreshing state,
 * resets an attached footer.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * XListView的下拉刷新头：提示文字和上次刷新时间。下拉时露出的高度由XListView设置。
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final TextView mHintTextView;
    private final TextView mTimeTextView;
    /**
     * Fixed at 60 dp; XListView compares the visible height against it to switch between normal
     * and ready.
     */
    private final int mContentHeight;
    private XListViewFooter mFooterView;
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mContentHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        mHintTextView = new TextView(context);
        mHintTextView.setTextColor(Color.rgb(102, 102, 102));
        mHintTextView.setText(R.string.xlistview_header_hint_normal);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextColor(Color.rgb(153, 153, 153));
        mTimeTextView.setTextSize(12);
        mContainer.addView(mHintTextView);
        mContainer.addView(mTimeTextView);
        // Height 0 hides the content; setVisiableHeight changes only this container's height.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * The footer is put back to its normal state whenever a refresh starts.
     */
    public void setFooterView(XListViewFooter footerView) {
        mFooterView = footerView;
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so the calls XListView makes on every move do
        // not reset the text each time.
        if (state == mState) {
            return;
        }
        if (state == STATE_READY) {
            mHintTextView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            mHintTextView.setText(R.string.xlistview_header_hint_loading);
            // A footer left in ready or loading goes back to its normal text once a refresh
            // begins.
            if (mFooterView != null) {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        } else {
            mHintTextView.setText(R.string.xlistview_header_hint_normal);
        }
        mState = state;
    }

    public void setRefreshTime(String time) {
        // The time is appended as given to the localized prefix, with no formatting.
        mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    /**
     * @return 完全露出时的高度
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights from an upward drag clamp to 0: a header open 10 px plus a -20 px step
        // gives 0.
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the height back from the layout params, so it reflects the last value set even
        // before layout runs.
        return mContainer.getLayoutParams().height;
    }
}
