/*
 * Builds three children in code, laid out horizontally: a title, a single-line input that takes
 * the leftover width, and an optional icon. Their text, hint and image come from the standard
 * android:text, android:hint and android:src attributes of the XML tag. Callers reach the input
 * and the icon through the two getters to read values or attach listeners.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 查询条件的一行：左边标题（布局里的android:text），中间输入框（提示为android:hint），右边图标
 * （android:src，没有时不显示）。
 */
public class InforUIView extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText mCenterView;
    private final ImageView mRightView;

    public InforUIView(Context context) {
        this(context, null);
    }

    public InforUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp of padding on every side, for example 20 px at density 2.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(51, 51, 51));
        titleView.setText(readText(attrs, "text"));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCenterView = new EditText(context);
        mCenterView.setSingleLine();
        mCenterView.setTextSize(14);
        mCenterView.setHint(readText(attrs, "hint"));
        // Width 0 with weight 1 gives the input all the width the title and icon leave free.
        addView(mCenterView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightView = new ImageView(context);
        // Without attrs, or without android:src, src is 0 and the icon is hidden with GONE, so it
        // takes no space.
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            mRightView.setImageResource(src);
        } else {
            mRightView.setVisibility(GONE);
        }
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns null when there is no AttributeSet or the attribute is absent.
     */
    private CharSequence readText(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int res = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        // A resource reference such as @string/x is resolved through getText. Otherwise the
        // literal attribute string is returned as written.
        return res != 0 ? getResources().getText(res) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    /**
     * @return 中间的输入框
     */
    public TextView getCenterView() {
        return mCenterView;
    }

    /**
     * @return 右边的图标
     */
    public View getRightView() {
        return mRightView;
    }
}
