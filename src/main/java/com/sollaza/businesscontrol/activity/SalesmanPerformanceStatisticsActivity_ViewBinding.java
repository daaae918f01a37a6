/*
 * Connects each annotated field of SalesmanPerformanceStatisticsActivity to its view and later
 * releases them. The constructor looks up every view in source by id, casts it and writes it
 * straight into the activity's package-private fields, which is why this class sits in the same
 * package. unbind clears those same fields and drops the target, and it can run only once per
 * binding: a second call finds target null and throws.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * The bound on T lets this binding serve the activity or any subclass of it.
 */
public class SalesmanPerformanceStatisticsActivity_ViewBinding<T extends SalesmanPerformanceStatisticsActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public SalesmanPerformanceStatisticsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is not of
        // the given class; the quoted field name only feeds that error message.
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
        // Each lookup names the class its field expects, so the layout's
        // ll_monthly_statistics_content must be a LinearLayout and btn_i_know a Button.
        target.mLlMonthlyStatisticsContent = Utils.findRequiredViewAsType(source, R.id.ll_monthly_statistics_content, "field 'mLlMonthlyStatisticsContent'", LinearLayout.class);
        target.mTvMonthDate = Utils.findRequiredViewAsType(source, R.id.tv_month_date, "field 'mTvMonthDate'", TextView.class);
        target.mBtnIKnow = Utils.findRequiredViewAsType(source, R.id.btn_i_know, "field 'mBtnIKnow'", Button.class);
        target.mTvOrderQuantity = Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'mTvOrderQuantity'", TextView.class);
        target.mTvUnconfirmed = Utils.findRequiredViewAsType(source, R.id.tv_unconfirmed, "field 'mTvUnconfirmed'", TextView.class);
        target.mTvNotReceiveGoods = Utils.findRequiredViewAsType(source, R.id.tv_not_receive_goods, "field 'mTvNotReceiveGoods'", TextView.class);
        target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
        target.mTvTodayNumberChargeback = Utils.findRequiredViewAsType(source, R.id.tv_today_number_chargeback, "field 'mTvTodayNumberChargeback'", TextView.class);
        target.mTvReturnRequest = Utils.findRequiredViewAsType(source, R.id.tv_return_request, "field 'mTvReturnRequest'", TextView.class);
        target.mTvReturnConfirmation = Utils.findRequiredViewAsType(source, R.id.tv_return_confirmation, "field 'mTvReturnConfirmation'", TextView.class);
        target.mTvReturnRejected = Utils.findRequiredViewAsType(source, R.id.tv_return_rejected, "field 'mTvReturnRejected'", TextView.class);
        target.mTvReturnComplete = Utils.findRequiredViewAsType(source, R.id.tv_return_complete, "field 'mTvReturnComplete'", TextView.class);
        target.mTvTheNumberSummary = Utils.findRequiredViewAsType(source, R.id.tv_the_number_summary, "field 'mTvTheNumberSummary'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field lets the activity stop holding references to its views.
        target.mTvLeft = null;
        target.mTvCenter = null;
        target.mTvRight = null;
        target.mLlMonthlyStatisticsContent = null;
        target.mTvMonthDate = null;
        target.mBtnIKnow = null;
        target.mTvOrderQuantity = null;
        target.mTvUnconfirmed = null;
        target.mTvNotReceiveGoods = null;
        target.mTvComplete = null;
        target.mTvTodayNumberChargeback = null;
        target.mTvReturnRequest = null;
        target.mTvReturnConfirmation = null;
        target.mTvReturnRejected = null;
        target.mTvReturnComplete = null;
        target.mTvTheNumberSummary = null;

        // Clearing target last makes any later unbind hit the guard above.
        this.target = null;
    }
}
