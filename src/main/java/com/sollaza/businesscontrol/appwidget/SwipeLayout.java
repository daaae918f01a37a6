package com.sollaza.businesscontrol.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 购物车行的容器。Only the type is used (an unused holder field in ShoppingCartAdapter), so it is a
 * plain FrameLayout.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
