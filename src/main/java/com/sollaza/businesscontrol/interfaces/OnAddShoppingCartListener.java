/*
 * Callback from the goods detail list when adding to the cart, giving dealers, item id, source uid
 * and sell price.
 */
package com.sollaza.businesscontrol.interfaces;

import com.sollaza.businesscontrol.bean.TypesBean;

import java.util.List;

/**
 * 商品列表详情页加入购物车接口
 */

public interface OnAddShoppingCartListener {
    void addCartState(List<TypesBean.ListBean.DealersBean> dealersList, String id, String source_uid, double price_sell);
}
