/*
 * Callbacks from an order list to its host: one for an action of a given type on an order, one for
 * opening its details. Both carry the order number, status, status and express string lists and
 * the order's item beans.
 */
package com.sollaza.businesscontrol.interfaces;

import com.sollaza.businesscontrol.bean.OrderQueryBean;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;

import java.util.ArrayList;

public interface IOrderOperateListener {
    void OnOrderOperate(String type, String order_id, ShoppingCartBatchAddBean list, String orderNo, int status, ArrayList<String> statuses, ArrayList<String> expresses, ArrayList<OrderQueryBean.ListBean.ItemsBean> itemsBeans);
    void OnOrderDetail(ShoppingCartBatchAddBean goodsIdsJs, String order_no, int status, String token, String phoneNum, ArrayList<String> stringArrayList, ArrayList<String> expressList, ArrayList<OrderQueryBean.ListBean.ItemsBean> items);
}
