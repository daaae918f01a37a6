/*
 * Reports a change in goods selection with the cart list, chosen uids, purchase quantity and sell
 * price.
 */
package com.sollaza.businesscontrol.interfaces;

import com.sollaza.businesscontrol.bean.ShoppingCartListBean;

import java.util.List;

/**
 * 商品选中改变监听事件
 */

public interface OnGoodsCheckedChangeListener {
    void onGoodsCheckedChange(List<ShoppingCartListBean.ShoppingCartListParentBean> arrShopingList, String uids, int buyNum, double price_sell);
}
