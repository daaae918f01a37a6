/*
 * Passes the item state map together with the return reason text, both on each change and when
 * input pauses.
 */
package com.sollaza.businesscontrol.interfaces;

import com.sollaza.businesscontrol.bean.ShoppingCartItemStateBean;

import java.util.Map;

/**
 * 判断退货单原因输入框是否改变
 */

public interface OnReturnOrderContentChangedListener {
    void contentChanged(Map<Integer, ShoppingCartItemStateBean> map, String content);
    void puaseInput(Map<Integer, ShoppingCartItemStateBean> map, String content);
}
