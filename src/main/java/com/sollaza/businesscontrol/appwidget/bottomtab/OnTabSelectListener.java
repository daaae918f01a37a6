package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.support.annotation.IdRes;

/**
 * tabId is a menu item resource id, not a position.
 */
public interface OnTabSelectListener {
    /**
     * Will be called when the tab is selected.
     *
     * @param tabId Resource id of the menu item that was pressed
     */
    void onTabSelected(@IdRes int tabId);
}
