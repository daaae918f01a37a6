package com.sollaza.businesscontrol.appwidget.bottomtab;

import android.support.annotation.IdRes;

/**
 * Interface to handle tab interception
 */
public interface TabSelectionInterceptor {
    /**
     * Will be called when a tab is about to be selected.
     * <p>
     * Check that the return value is `true` to intercept the selection of new tab
     * <p>
     * Example: return true if we're not allowed to select a tab
     *
     * @param oldTabId resource id of the menu item for old tab
     * @param newTabId resource id of the menu item for new tab
     * @return true if the tab selection is intercepted otherwise false
     */
    boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId);
}
