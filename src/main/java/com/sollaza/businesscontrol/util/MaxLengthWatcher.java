/*
 * Caps an EditText's length after each edit and keeps a counter label up to date. Attach it as a
 * text watcher of the same EditText passed to the constructor. Only afterTextChanged does any
 * work.
 */
package com.sollaza.businesscontrol.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * 限制输入长度：超过 maxLen 时截断并提示，numberView 显示“已输入/最多”，例如 "12/240"
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;
    private final TextView numberView;
    private final Activity activity;

    public MaxLengthWatcher(int maxLen, EditText editText, TextView numberView, Activity activity) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.numberView = numberView;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Deleting inside afterTextChanged changes the text again, so this watcher runs once
            // more. By then the length equals maxLen, so the second pass only refreshes the
            // counter.
            s.delete(maxLen, s.length());
            // Places the cursor at the end of the shortened text.
            editText.setSelection(s.length());
            ToastUtil.showToast(activity, R.string.content_max);
        }
        // Runs after every change, so the label also updates on deletion. For example, 241
        // characters with maxLen 240 show "240/240" after the toast.
        numberView.setText(s.length() + "/" + maxLen);
    }
}
