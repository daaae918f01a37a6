/*
 * Remembers every title passed to setTitle. When keepTitle is true, it restores that title after
 * each date change that the superclass handles. With keepTitle false, or no title set, the
 * superclass's own title behaviour applies.
 */
package com.sollaza.businesscontrol.appwidget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 日期选择框，标题保持调用者设置的文字（不随所选日期变化）。
 */
public class MyDatePickerDialog extends DatePickerDialog {

    private final boolean mKeepTitle;
    private CharSequence mTitle;

    /**
     * @param theme     主题，例如 3 (AlertDialog.THEME_HOLO_LIGHT)
     * @param keepTitle true：选择日期时标题不变
     */
    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                              int year, int monthOfYear, int dayOfMonth, boolean keepTitle) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        mKeepTitle = keepTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored before it is shown, so onDateChanged can put it back later.
        mTitle = title;
        super.setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (mKeepTitle && mTitle != null) {
            // super.setTitle is used so the stored value is not overwritten by the restoring call
            // itself.
            super.setTitle(mTitle);
        }
    }
}
