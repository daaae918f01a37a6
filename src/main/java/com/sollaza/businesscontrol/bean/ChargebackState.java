/*
 * Enumerates the five states a return request can be in. Each state is bound to a string resource
 * id for its label.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sollaza.businesscontrol.R;

/**
 * 退货状态
 */
public enum ChargebackState {
    APPLY(R.string.chargeback_state_apply),                  //申请退货
    CONFIRM(R.string.chargeback_state_confirm),              //确认退货
    REJECT(R.string.chargeback_state_reject),                //商家拒绝
    COMPLETE(R.string.chargeback_state_complete),            //完成退货
    CANCEL(R.string.chargeback_state_cancel),                //取消退货
    ;

    @StringRes
    private int mLabel;

    ChargebackState(@StringRes int label) {
        mLabel = label;
    }

    /**
     * Needs a non-null Context. The id is resolved only when this is called, so the same constant
     * can show different text under different locales.
     */
    public String getString(Context context) {
        return context.getString(mLabel);
    }
}
