/*
 * Maps each order or return action to a short code string and a label resource id. getCode returns
 * the code, and getString resolves the label through a Context. The list ends with _MAX_NUM, which
 * has an empty code and a label id of 0.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sollaza.businesscontrol.R;

public enum OrderOperationPrivilege {
    ORDER_CANCEL("cancel",R.string.order_operation_cancel),                 //取消订单
    ORDER_REORDER("again",R.string.order_operation_reorder),                   //再来一单
    ORDER_REMINDER("urge",R.string.order_operation_reminder),                  //提醒发货
    ORDER_CONFIRM_RECEIVED("receiveGoods",R.string.order_operation_confirm_received),           //确认收货
    ORDER_EVALUATE("comment",R.string.order_operation_evaluate),                       //评论
    ORDER_CONFIRM_TAKE("receiveOrder",R.string.order_operation_confirm_take),                   //确认接单
    ORDER_SALESMAN_CONFIRM("saleConfirm",R.string.order_operation_salesman_confirm),              //业务员确认
    CHARGEBACK_CANCEL("cancelReturn",R.string.chargeback_operation_cancel),              //取消退货
    CHARGEBACK_DEAL("goDeal",R.string.chargeback_operation_deal),                       //进入商家处理
    CHARGEBACK_COMPELTE("completeReturn",R.string.chargeback_operation_complete),                //完成退货
    CHARGEBACK_SALESMAN_CONFIRM("saleConfirmReturn",R.string.chargeback_operation_salesman_confirm),           //业务员确认 退货时
    /**
     * This constant and ORDER_RETURN_OF_GOODS share the same label, so only their codes tell them
     * apart.
     */
    ORDER_RETURN_GOODS("returnGoods",R.string.return_of_goods),                 //我要退货
    ORDER_RETURN_OF_GOODS("returnofgoods",R.string.return_of_goods),                 //退货订单
    ORDER_CONFIRM("orderConfirm",R.string.order_confirm),                //订单确认
    ORDER_REFUSE("orderRefuse",R.string.order_refuse),                      //订单拒绝
    /**
     * Calling getString on this constant passes resource id 0 to Context.getString. No resource
     * has that id, so the call throws Resources.NotFoundException; only the code or ordinal of
     * this constant can be used.
     */
    _MAX_NUM("",0);

     private String mCode;
     @StringRes
     private int mLabel;

     OrderOperationPrivilege(String code, @StringRes int label) {
        mCode = code;
        mLabel = label;
    }
    public String getString(Context context) {
        return context.getString(mLabel);
    }
    /**
     * Returns the code from the constant's declaration, for example "again" for ORDER_REORDER, or
     * an empty string for _MAX_NUM. There is no lookup from a code back to a constant here;
     * callers compare against each value's code themselves.
     */
    public String getCode(){ return mCode;}
}
