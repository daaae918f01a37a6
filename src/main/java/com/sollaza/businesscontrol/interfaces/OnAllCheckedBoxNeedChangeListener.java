/*
 * Tells the host whether the select-all box should now be checked.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 点击子条目 或者全选按钮监听事件
 */

public interface OnAllCheckedBoxNeedChangeListener {
    void onCheckedBoxNeedChange(boolean isCheckedAll);
}
