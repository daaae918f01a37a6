/*
 * Filters rapid repeat clicks before handing them to subclasses.
 */
package com.sollaza.businesscontrol.util;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener{

    public abstract void onNoDoubleClick(View v);

    /**
     * Calls onNoDoubleClick only when ClickUtils.isFastClick returns false.
     */
    @Override
    public void onClick(View v) {
        // The timer is global, so a click on any view within 500 ms also blocks this one.
        if (!ClickUtils.isFastClick()) {
            onNoDoubleClick(v);
        }
    }
}
