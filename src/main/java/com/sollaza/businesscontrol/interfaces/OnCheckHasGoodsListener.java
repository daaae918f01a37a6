/*
 * Reports whether the shopping cart currently holds any goods.
 */
package com.sollaza.businesscontrol.interfaces;

/**
 * 判断购物车是否有商品
 */

public interface OnCheckHasGoodsListener {
    void onCheckHasGoods(boolean hasGoods);
}
