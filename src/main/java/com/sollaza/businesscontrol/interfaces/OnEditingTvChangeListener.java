/*
 * Reports whether the editing mode is now switched on.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 是否在编辑事件监听
 */

public interface OnEditingTvChangeListener {
    void onEditingTvChange(boolean editingTv);
}
