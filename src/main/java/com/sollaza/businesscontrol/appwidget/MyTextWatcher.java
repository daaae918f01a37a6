/*
 * Shows the given icon while the watched text has content and hides it with GONE when the text is
 * empty. It updates only in afterTextChanged.
 */
package com.sollaza.businesscontrol.appwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框的删除图标：有内容时显示，没有内容时隐藏（the click that clears is the caller's own listener）。
 */
public class MyTextWatcher implements TextWatcher {

    private final ImageView mDelIcon;

    public MyTextWatcher(EditText editText, ImageView delIcon) {
        mDelIcon = delIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null icon is allowed and makes the watcher do nothing.
        if (mDelIcon != null) {
            mDelIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
