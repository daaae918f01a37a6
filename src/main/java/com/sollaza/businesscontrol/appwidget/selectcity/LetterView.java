/*
 * Adapts the base letter bar's touching-letter callback to a one-method OnLetterClickListener.
 */
package com.sollaza.businesscontrol.appwidget.selectcity;

import android.content.Context;
import android.util.AttributeSet;

import com.sollaza.businesscontrol.appwidget.MyLetterListView;

/**
 * 选择城市页的字母索引条, the same bar as MyLetterListView: a letter touched or passed over is
 * reported to OnLetterClickListener.
 */
public class LetterView extends MyLetterListView {

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLetterClickListener(final OnLetterClickListener listener) {
        // Passing null removes the base listener. Otherwise, each letter the base view reports is
        // forwarded unchanged to onLetterClick.
        setOnTouchingLetterChangedListener(listener == null ? null : new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                listener.onLetterClick(s);
            }
        });
    }

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }
}
