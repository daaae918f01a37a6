/*
 * Lists the actions available on a return request. Each action is tied to a string resource id,
 * which getString turns into display text through a Context.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sollaza.businesscontrol.R;

/**
 * 退货操作
 */
public enum ChargebackOperation {
    CANCEL(R.string.chargeback_operation_cancel),                    //取消退货
    DEAL(R.string.chargeback_operation_deal),                        //进入商家处理
    COMPELTE(R.string.chargeback_operation_complete),                //完成退货
    SALESMAN_CONFIRM(R.string.chargeback_operation_salesman_confirm),  //业务员确认
    ;

    @StringRes
    private int mLabel;
    ChargebackOperation(@StringRes int label) {
        mLabel = label;
    }

    /**
     * Resolves the label in the caller's Context at call time, so the text follows that Context's
     * locale and resources.
     */
    public String getString(Context context) {
        return context.getString(mLabel);
    }
}
