/*
 * The load-more footer for XListView: one centred hint whose text follows the state. STATE_NORMAL
 * shows the normal text, STATE_READY the ready text, and STATE_LOADING a loading string. Changing
 * either text re-applies the current state, so the change shows at once.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * XListView的加载更多脚：平时显示setTextMsg的文字，上拉到位时显示setTextMsgMore的文字，加载中显示
 * “加载中”。
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final TextView mHintView;
    private String mTextMsg;
    private String mTextMsgMore;
    /**
     * Any value other than READY or LOADING shows the normal text.
     */
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mTextMsg = context.getString(R.string.xlistview_footer_hint_normal);
        mTextMsgMore = context.getString(R.string.xlistview_footer_hint_ready);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.rgb(102, 102, 102));
        // 12 dp of vertical padding around the hint.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mHintView.setPadding(0, padding, 0, padding);
        mHintView.setText(mTextMsg);
        addView(mHintView);
    }

    /**
     * 平时的提示文字
     */
    public void setTextMsg(String textMsg) {
        mTextMsg = textMsg;
        showState();
    }

    /**
     * 上拉到位时的提示文字
     */
    public void setTextMsgMore(String textMsgMore) {
        mTextMsgMore = textMsgMore;
        showState();
    }

    public void setState(int state) {
        mState = state;
        showState();
    }

    public int getState() {
        return mState;
    }

    private void showState() {
        if (mState == STATE_READY) {
            mHintView.setText(mTextMsgMore);
        } else if (mState == STATE_LOADING) {
            mHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHintView.setText(mTextMsg);
        }
    }

    public void show() {
        // Only the hint is shown or hidden; the footer view itself stays attached to the list.
        mHintView.setVisibility(VISIBLE);
    }

    public void hide() {
        mHintView.setVisibility(GONE);
    }
}
