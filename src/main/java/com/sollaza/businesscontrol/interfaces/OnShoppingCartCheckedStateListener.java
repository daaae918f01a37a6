/*
 * Reports a scan-number checkbox change together with its index and list position.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 商品扫描编号选中状态监听
 */

public interface OnShoppingCartCheckedStateListener {
    void isCheckedState(boolean isChecked, int index, int position);
}
