/*
 * Reports entered scan text with its item id, or a removal at a position.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 商品扫描编号输入更新状态监听
 */

public interface OnShoppingCartInputStateListener {
    void inputState(String toString, String item_id);
    void removeState(int tag_position_num);
}
