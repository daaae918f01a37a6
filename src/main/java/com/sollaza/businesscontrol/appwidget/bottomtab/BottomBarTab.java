/*
 * Builds one bottom-bar tab entirely in code: a vertical column holding a badge container with the
 * icon and a hidden red count bubble, then a one-line title. The overridden setSelected recolours
 * the title and dims or restores the icon. It also runs once at the end of construction, so a new
 * tab starts out unselected. setBadgeCount only hides the bubble, or fills it and shows it.
 */
package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部栏的一个标签：图标、标题和图标右上角的红色角标。选中时标题变蓝、图标不透明。
 * Its view id is the tab id from the tab list (e.g. R.id.tab_order).
 */
public class BottomBarTab extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(35, 150, 250);
    private static final int NORMAL_COLOR = Color.rgb(153, 153, 153);

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mBadgeView;

    /**
     * Package-private, so tabs are created by code in this package. id becomes the view id. An
     * iconRes of 0 leaves the icon empty instead of loading a resource.
     */
    BottomBarTab(Context context, int id, int iconRes, CharSequence title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // 24dp in pixels, truncated to an int; e.g. density 2.75 gives 66, so the badge container
        // is 132 by 66 px.
        int iconSize = (int) (24 * density);

        BadgeContainer badgeContainer = new BadgeContainer(context);
        mIconView = new ImageView(context);
        if (iconRes != 0) {
            mIconView.setImageResource(iconRes);
        }
        badgeContainer.addView(mIconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        mBadgeView = new TextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(9);
        mBadgeView.setGravity(Gravity.CENTER);
        // Minimum width of 14dp with a 7dp corner radius, so a short count is drawn as a rounded
        // pill. The 3dp padding on each side lets it grow for longer numbers.
        mBadgeView.setMinWidth((int) (14 * density));
        mBadgeView.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.rgb(252, 24, 8));
        badgeBackground.setCornerRadius(7 * density);
        mBadgeView.setBackground(badgeBackground);
        // Stays hidden until setBadgeCount receives a positive number.
        mBadgeView.setVisibility(GONE);
        badgeContainer.addView(mBadgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The container is wider than the icon, so the badge sits over the icon's top right corner.
        addView(badgeContainer, new LayoutParams(iconSize * 2, iconSize));

        mTitleView = new TextView(context);
        mTitleView.setText(title);
        mTitleView.setTextSize(11);
        mTitleView.setSingleLine();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs last because the override reads mTitleView and mIconView, which are only assigned
        // above. It gives the grey title and the 0.6 icon alpha.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps isSelected() and the drawable state in step with the colours set
        // here.
        super.setSelected(selected);
        mTitleView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        mIconView.setAlpha(selected ? 1f : 0.6f);
    }

    /**
     * 角标数字，0（或更小）隐藏角标
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            mBadgeView.setVisibility(GONE);
        } else {
            // There is no upper cap: 120 shows as "120", and the bubble widens past its minimum
            // width.
            mBadgeView.setText(String.valueOf(count));
            mBadgeView.setVisibility(VISIBLE);
        }
    }
}
