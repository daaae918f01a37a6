/*
 * Lists the five order states. Each state is bound to a label resource id that getString resolves.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sollaza.businesscontrol.R;

/**
 * 订单状态
 */
public enum OrderState {
    NO_CONFIRM(R.string.order_state_no_confirm),      //待确认
    CONFIRMED(R.string.order_state_confirmed),        //待发货
    RECEIVED(R.string.order_state_received),          //待收货
    COMPLETE(R.string.order_state_complete),          //已完成
    CANCEL(R.string.order_state_cancel),              //已取消
    ;

    @StringRes
    private int mLabel;
    OrderState(@StringRes int label) {
        mLabel = label;
    }

    /**
     * Resolves the label in the given Context on each call; the constants hold only resource ids.
     */
    public String getString(Context context) {
        return context.getString(mLabel);
    }

}
