/*
 * Signals that a scan number was entered or removed.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 商品扫描编号输入监听
 */

public interface OnShoppingCartInputNumberStateListener {
    void inputNumber();
    void removeInputNumber();
}
