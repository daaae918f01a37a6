/*
 * Binds and releases the view fields of SalesmanPerformanceStatisticsFragment. The constructor
 * looks up each of eleven ids in the source view and assigns the typed view to the matching field
 * of the target. unbind sets all of them back to null. Utils.findRequiredViewAsType throws if an
 * id is missing or its view has another type, naming the field description in the message.
 */
package com.sollaza.businesscontrol.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class SalesmanPerformanceStatisticsFragment_ViewBinding<T extends SalesmanPerformanceStatisticsFragment> implements Unbinder {
  /**
   * The fragment whose fields are set; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread; source is the view tree that holds every listed id.
   */
  @UiThread
  public SalesmanPerformanceStatisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mLlMonthlyStatisticsContent = Utils.findRequiredViewAsType(source, R.id.ll_monthly_statistics_content, "field 'mLlMonthlyStatisticsContent'", LinearLayout.class);
    target.mTvMonthDate = Utils.findRequiredViewAsType(source, R.id.tv_month_date, "field 'mTvMonthDate'", TextView.class);
    target.mBtnIKnow = Utils.findRequiredViewAsType(source, R.id.btn_i_know, "field 'mBtnIKnow'", Button.class);
    target.mTvOrderQuantity = Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'mTvOrderQuantity'", TextView.class);
    target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mOrderListView'", ListView.class);
    target.mTvTodayNumberChargeback = Utils.findRequiredViewAsType(source, R.id.tv_today_number_chargeback, "field 'mTvTodayNumberChargeback'", TextView.class);
    target.mChargebackListView = Utils.findRequiredViewAsType(source, R.id.lv_chargeback_listview, "field 'mChargebackListView'", ListView.class);
    target.mTvTheNumberSummary = Utils.findRequiredViewAsType(source, R.id.tv_the_number_summary, "field 'mTvTheNumberSummary'", TextView.class);
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mLlMonthlyStatisticsContent = null;
    target.mTvMonthDate = null;
    target.mBtnIKnow = null;
    target.mTvOrderQuantity = null;
    target.mOrderListView = null;
    target.mTvTodayNumberChargeback = null;
    target.mChargebackListView = null;
    target.mTvTheNumberSummary = null;

    // Dropping the reference releases the fragment and makes any later unbind call fail.
    this.target = null;
  }
}
