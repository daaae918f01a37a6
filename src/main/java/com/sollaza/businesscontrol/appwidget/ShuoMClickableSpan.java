/*
 * A clickable text span, drawn blue with no underline, that starts the given Activity class when
 * tapped.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 说明文字里可点击的部分：蓝色无下划线，点击打开指定的页面。
 */
public class ShuoMClickableSpan extends ClickableSpan {

    private final Context mContext;
    private final Class<?> mTarget;

    public ShuoMClickableSpan(Context context, Class<?> target) {
        mContext = context;
        mTarget = target;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline the TextView would otherwise apply.
        ds.setColor(Color.rgb(35, 150, 250));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        mContext.startActivity(new Intent(mContext, mTarget));
    }
}
