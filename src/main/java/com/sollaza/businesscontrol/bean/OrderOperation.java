/*
 * Names the eight actions that can be taken on an order, from reordering to salesman confirmation.
 * Each action is paired with a string resource id for its label.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sollaza.businesscontrol.R;

/**
 * 订单操作
 */
public enum OrderOperation {
    REORDER(R.string.order_operation_reorder),               //再来一单
    REMINDER(R.string.order_operation_reminder),             //提醒发货
    CANCEL(R.string.order_operation_cancel),                 //取消订单
    CONFIRM_RECEIVED(R.string.order_operation_confirm_received),     //确认收货
    REJECT(R.string.order_operation_reject),                     //我要退货
    EVALUATE(R.string.order_operation_evaluate),              //评论
    CONFIRM_ORDER_TAKING(R.string.order_operation_confirm_take),  //确认接单
    SALESMAN_CONFIRM(R.string.order_operation_salesman_confirm),  //业务员确认
    ;

    /**
     * Stores a resource id rather than text, so the enum carries no locale-specific strings.
     */
    @StringRes
    private int mLabel;

    OrderOperation(@StringRes int label) {
        mLabel = label;
    }

    /**
     * Looks up the label at call time through the given Context, which must not be null.
     */
    public String getString(Context context) {
        return context.getString(mLabel);
    }
}
