/*
 * A FrameLayout subclass that only passes its context to the parent and adds no behaviour.
 */
package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public class BadgeContainer extends FrameLayout {

    public BadgeContainer(@NonNull Context context) {
        super(context);
    }
}
