/*
 * Sends in-process broadcasts through LocalBroadcastManager, so only receivers registered within
 * this app get them. One shared instance offers an order-category shortcut and two generic
 * senders, each carrying a single int or String extra.
 */
package com.sollaza.businesscontrol.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播：订单列表切换到指定分类，以及带一个附加值的任意广播。
 */
public class BroadcastOrderManager {
    /** OrderFragment 接收的订单分类广播 */
    public static final String ORDER_LIST_TYPE = "com.sollaza.businesscontrol.IAscConstants.orderListType";
    private static final BroadcastOrderManager INSTANCE = new BroadcastOrderManager();

    public static BroadcastOrderManager getInstance() {
        return INSTANCE;
    }

    /** 订单列表切换到第 orderType 个分类 */
    public void sendBroadcast(Context context, int orderType) {
        // Receivers of ORDER_LIST_TYPE must read the int under this exact key, orderTypeKey.
        sendBroadcast(context, ORDER_LIST_TYPE, "orderTypeKey", orderType);
    }

    public void sendBroadcast(Context context, String action, String key, int value) {
        // A fresh Intent is built on each call. LocalBroadcastManager.sendBroadcast delivers
        // asynchronously, so receivers run after this returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(key, value));
    }

    public void sendBroadcast(Context context, String action, String key, String value) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(key, value));
    }
}
