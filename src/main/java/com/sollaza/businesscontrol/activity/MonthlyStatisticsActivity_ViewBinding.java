/*
 * Looks up the fourteen views that a MonthlyStatisticsActivity needs in a source view and assigns
 * them to its fields, then sets them to null on unbind. Each lookup goes by resource id and
 * expected widget type. ButterKnife's Utils raises an error naming the field if a view is absent
 * or of another type, so the layout must contain every listed id. The constructor is marked for
 * the UI thread. unbind works only once and throws if it is called again.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

@SuppressWarnings("ALL")
public class MonthlyStatisticsActivity_ViewBinding<T extends MonthlyStatisticsActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  protected T target;

  @UiThread
  public MonthlyStatisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, so a missing id stops binding at that field and leaves the later
    // fields unset.
    target.mRlTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mRlTitleBg'", RelativeLayout.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mLlMonthlyStatisticsContent = Utils.findRequiredViewAsType(source, R.id.ll_monthly_statistics_content, "field 'mLlMonthlyStatisticsContent'", LinearLayout.class);
    target.mTvMonthDate = Utils.findRequiredViewAsType(source, R.id.tv_month_date, "field 'mTvMonthDate'", TextView.class);
    target.mBtnIKnow = Utils.findRequiredViewAsType(source, R.id.btn_i_know, "field 'mBtnIKnow'", Button.class);
    target.mTvTodayOderQuantity = Utils.findRequiredViewAsType(source, R.id.tv_today_order_quantity, "field 'mTvTodayOderQuantity'", TextView.class);
    target.mTvOrderQuantity = Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'mTvOrderQuantity'", TextView.class);
    target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mOrderListView'", ListView.class);
    target.mTvTodayNumberChargebackTitle = Utils.findRequiredViewAsType(source, R.id.tv_today_number_chargeback_title, "field 'mTvTodayNumberChargebackTitle'", TextView.class);
    target.mTvTodayNumberChargeback = Utils.findRequiredViewAsType(source, R.id.tv_today_number_chargeback, "field 'mTvTodayNumberChargeback'", TextView.class);
    target.mChargebackListView = Utils.findRequiredViewAsType(source, R.id.lv_chargeback_listview, "field 'mChargebackListView'", ListView.class);
    target.mTvTheNumberSummary = Utils.findRequiredViewAsType(source, R.id.tv_the_number_summary, "field 'mTvTheNumberSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on any call after the first, because the reference is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a new binding needs a matching line
    // in both places.
    target.mRlTitleBg = null;
    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mLlMonthlyStatisticsContent = null;
    target.mTvMonthDate = null;
    target.mBtnIKnow = null;
    target.mTvTodayOderQuantity = null;
    target.mTvOrderQuantity = null;
    target.mOrderListView = null;
    target.mTvTodayNumberChargebackTitle = null;
    target.mTvTodayNumberChargeback = null;
    target.mChargebackListView = null;
    target.mTvTheNumberSummary = null;

    // Releases the activity so it can be collected, and arms the guard above.
    this.target = null;
  }
}
