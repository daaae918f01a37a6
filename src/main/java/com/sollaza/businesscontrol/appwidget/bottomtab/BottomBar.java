/*
 * A horizontal bar of equal-width BottomBarTab views built from an XML tab list. setItems parses
 * each tab element into a tab whose click listener selects it by position, then silently selects
 * the first tab. selectTab is the single path for all selection. It toggles the selected flag on
 * the old and new tab, tracks the index in mCurrentPosition, and reports the tab's id to the
 * select or reselect listener when asked to notify.
 */
package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.IdRes;
import android.support.annotation.XmlRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

/**
 * 底部标签栏。setItems读入标签列表（res/xml）：
 * <pre>&lt;tabs&gt;&lt;tab id="@+id/tab_x" icon="@drawable/..." title="@string/..."/&gt;...&lt;/tabs&gt;</pre>
 * 标签平分宽度，第一个标签选中（不通知监听）。点击标签或selectTabWithId：换了标签时通知
 * OnTabSelectListener，点的是当前标签时通知OnTabReselectListener。
 */
public class BottomBar extends LinearLayout {

    private OnTabSelectListener mOnTabSelectListener;
    private OnTabReselectListener mOnTabReselectListener;
    /**
     * -1 means no tab is selected, so the first selection has no old tab to clear.
     */
    private int mCurrentPosition = -1;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        mOnTabReselectListener = listener;
    }

    /**
     * 换成xml里的标签，选中第一个标签，不通知监听
     */
    public void setItems(@XmlRes int xmlRes) {
        // Old tabs and the selection are dropped before parsing, so a failed parse leaves only the
        // tabs read so far.
        removeAllViews();
        mCurrentPosition = -1;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            // Walks every parser event to the end, so tab elements at any depth are picked up and
            // all other elements are ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    // A tab without an id gets View.NO_ID, and one without an icon gets 0.
                    addTab(new BottomBarTab(getContext(),
                            parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0),
                            readTitle(parser)));
                }
            }
        } catch (Exception e) {
            // Any parse or read failure is rethrown unchecked, naming the resource and keeping the
            // cause.
            throw new IllegalStateException("bad tab list " + getResources().getResourceName(xmlRes), e);
        } finally {
            // The parser is closed whether or not parsing succeeded.
            parser.close();
        }
        if (getChildCount() > 0) {
            // notify is false, so the initial selection is not reported to listeners.
            selectTab(0, false);
        }
    }

    private CharSequence readTitle(XmlResourceParser parser) {
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        // A title given as a string resource resolves to its text; a literal title is used as is,
        // and a missing one gives null.
        return titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title");
    }

    private void addTab(final BottomBarTab tab) {
        // The index is fixed when the tab is added. This holds because tabs are only ever removed
        // all at once in setItems.
        final int position = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int position, boolean notify) {
        BottomBarTab tab = (BottomBarTab) getChildAt(position);
        // Selecting the current tab again only fires the reselect listener.
        if (position == mCurrentPosition) {
            if (notify && mOnTabReselectListener != null) {
                mOnTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        if (mCurrentPosition >= 0) {
            getChildAt(mCurrentPosition).setSelected(false);
        }
        tab.setSelected(true);
        mCurrentPosition = position;
        if (notify && mOnTabSelectListener != null) {
            // Listeners receive the tab's view id, not its position.
            mOnTabSelectListener.onTabSelected(tab.getId());
        }
    }

    /**
     * 选中这个id的标签（同点击）；没有这个标签时什么也不做
     */
    public void selectTabWithId(@IdRes int tabId) {
        BottomBarTab tab = getTabWithId(tabId);
        if (tab != null) {
            // The position is looked up on each call from the tab found by id.
            selectTab(indexOfChild(tab), true);
        }
    }

    /**
     * @return 这个id的标签，没有时为null
     */
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            // Returns the first match, so with duplicate ids the earlier tab wins.
            if (getChildAt(i).getId() == tabId) {
                return (BottomBarTab) getChildAt(i);
            }
        }
        return null;
    }
}
