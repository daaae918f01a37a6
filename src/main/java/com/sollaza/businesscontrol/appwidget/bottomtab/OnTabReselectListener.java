package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.support.annotation.IdRes;

/**
 * Fired when the tab that is already selected is tapped again.
 */
public interface OnTabReselectListener {
    /**
     * Will be called when the tab is reselected.
     *
     * @param tabId Resource id of the menu item that was pressed
     */
    void onTabReSelected(@IdRes int tabId);
}
