/*
 * Provides a full-width, wrap-height popup shown at the bottom of an activity's decor view.
 * Subclasses supply the content. show() calls generateCustomView each time, so the content is
 * rebuilt on every display.
 */
package com.sollaza.businesscontrol.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 从底部弹出的选择图片窗口，内容由子类的generateCustomView给出（拍照/相册/取消）。
 */
public abstract class ChooseImagePopupWindow extends PopupWindow {

    protected Context context;

    public ChooseImagePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // Focusable and outside-touchable, with a transparent background drawable set, so taps
        // outside the content and the back key can close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @return 窗口的内容
     */
    protected abstract View generateCustomView(Void data);

    /**
     * 在activity底部显示
     */
    public void show(Activity activity) {
        // The content view is set here rather than in the constructor, so subclass state set after
        // construction is used when the window is shown.
        setContentView(generateCustomView(null));
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
