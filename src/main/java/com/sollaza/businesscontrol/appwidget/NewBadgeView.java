/*
 * Shows a count badge over the top-right corner of another view. setTargetView puts the badge in a
 * FrameLayout together with the target. When the target's parent is already a FrameLayout it is
 * reused; otherwise a new FrameLayout takes the target's place at the same index with the same
 * layout params. setBadgeCount sets the text and hides the badge for null, empty or "0".
 * setBackground and setBadgeMargin style it in dip.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标view右上角的数字。setTargetView把目标放进一个FrameLayout（目标的父布局已是
 * FrameLayout时直接用它），角标盖在它的右上角。数量为空或"0"时隐藏。
 */
public class NewBadgeView extends TextView {

    public NewBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int p = dip2Px(4);
        setPadding(p, 0, p, 0);
        // END|TOP gravity is what places the badge in the container's top-right corner.
        // setBadgeMargin casts these params, so the badge must keep FrameLayout params.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // Stays hidden until setBadgeCount gets a count other than empty or "0".
        setVisibility(View.GONE);
    }

    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target, so repeated calls never leave it in
        // two parents.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target, or one not yet inside a ViewGroup, leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // Puts a FrameLayout in the target's place, with the target's layout params, and the
        // target and this badge inside it.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        // Reinserting at the old index with the old params keeps the target's slot. For example,
        // the 2nd child of a LinearLayout stays 2nd and keeps its weight.
        parent.addView(container, index, params);
    }

    /**
     * @param radiusDip 圆角（dip）
     * @param color     背景颜色
     */
    public void setBackground(int radiusDip, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip2Px(radiusDip));
        drawable.setColor(color);
        setBackground(drawable);
    }

    public void setBadgeCount(String count) {
        setText(count);
        // Only the exact string "0" hides it; "00" or " 0" stay visible.
        setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
    }

    /**
     * 角标的外边距（dip）
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dip2Px(left), dip2Px(top), dip2Px(right), dip2Px(bottom));
        setLayoutParams(params);
    }

    private int dip2Px(float dip) {
        // Rounds to the nearest pixel: 4 dip at density 2.75 gives 11.0 + 0.5 = 11.5, which is
        // cast to 11.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
