/*
 * Binds the activity-effect statistics screen of an ActivityEffectActivity: its scroll container,
 * title bar, activity details, top-seller block, terminal ranking list, period radio buttons, line
 * and pie charts and three business data rows. The constructor resolves each view from the source
 * root with Butter Knife's required-view helpers and assigns it directly to the target's fields.
 * unbind nulls each of those same fields and then the target reference. Bind once and unbind once:
 * the cleared target is the guard against reuse.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class ActivityEffectActivity_ViewBinding<T extends ActivityEffectActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind, and unbind tests it to reject a second call.
   */
  protected T target;

  /**
   * Must be called on the UI thread. If an id is missing, or the view has a different class from
   * the one requested, the call throws IllegalStateException with the quoted field description, so
   * every id below has to exist in the layout under source.
   */
  @UiThread
  public ActivityEffectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTvCurrentChampion = Utils.findRequiredViewAsType(source, R.id.tv_current_champion, "field 'mTvCurrentChampion'", TextView.class);
    // The three title views use the shared title_left, title_center and title_right ids, the same
    // ids the other screens here bind for their title bar.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mTvActivitySubareaName = Utils.findRequiredViewAsType(source, R.id.tv_activity_subarea_name, "field 'mTvActivitySubareaName'", TextView.class);
    target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mTvActivityName'", TextView.class);
    target.mTvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'mTvActivityTime'", TextView.class);
    target.mTvActivityRemaining = Utils.findRequiredViewAsType(source, R.id.tv_activity_remaining, "field 'mTvActivityRemaining'", TextView.class);
    target.mTvStatisticalDate = Utils.findRequiredViewAsType(source, R.id.tv_statistical_date, "field 'mTvStatisticalDate'", TextView.class);
    target.mLlActivityContent = Utils.findRequiredViewAsType(source, R.id.ll_activity_content, "field 'mLlActivityContent'", LinearLayout.class);
    target.mLlFirstContent = Utils.findRequiredViewAsType(source, R.id.ll_first_content, "field 'mLlFirstContent'", LinearLayout.class);
    target.mTvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTvRanking'", TextView.class);
    target.mTvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    target.mTvSetOf = Utils.findRequiredViewAsType(source, R.id.tv_set_of, "field 'mTvSetOf'", TextView.class);
    target.mLlSalesVolumeContent = Utils.findRequiredViewAsType(source, R.id.ll_sales_volume_content, "field 'mLlSalesVolumeContent'", LinearLayout.class);
    target.mImgRankingPhoto = Utils.findRequiredViewAsType(source, R.id.img_ranking_photo, "field 'mImgRankingPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTodaySales = Utils.findRequiredViewAsType(source, R.id.tv_today_sales, "field 'mTvTodaySales'", TextView.class);
    target.mTvYesterdaySales = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_sales, "field 'mTvYesterdaySales'", TextView.class);
    // This field binds the id cumulative_sales, without the tv_ prefix that the neighbouring text
    // ids carry, so look for that exact id when editing the layout.
    target.mTvCumulativeSales = Utils.findRequiredViewAsType(source, R.id.cumulative_sales, "field 'mTvCumulativeSales'", TextView.class);
    target.mTvActivityDays = Utils.findRequiredViewAsType(source, R.id.tv_activity_days, "field 'mTvActivityDays'", TextView.class);
    target.mTvTerminalNotData = Utils.findRequiredViewAsType(source, R.id.tv_terminal_notdata, "field 'mTvTerminalNotData'", TextView.class);
    target.mLlTerminalTitle = Utils.findRequiredViewAsType(source, R.id.ll_terminal_title, "field 'mLlTerminalTitle'", LinearLayout.class);
    target.mLlTerminalRanking = Utils.findRequiredViewAsType(source, R.id.ll_terminal_ranking, "field 'mLlTerminalRanking'", LinearLayout.class);
    target.mTvTerminalRanking = Utils.findRequiredViewAsType(source, R.id.tv_terminal_ranking, "field 'mTvTerminalRanking'", TextView.class);
    // MyListView is the app's own list widget, so the target field must be declared as that class
    // or a supertype of it for this assignment to compile.
    target.mMyListView = Utils.findRequiredViewAsType(source, R.id.mlv_terminal_ranking, "field 'mMyListView'", MyListView.class);
    // The radio group and its four buttons (today, 7 days, 30 days, all) are bound as separate
    // fields, so each of these ids must be present in the layout on its own.
    target.mRgRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_radio_group, "field 'mRgRadioGroup'", RadioGroup.class);
    target.mRbToday = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'mRbToday'", RadioButton.class);
    target.mRb7Days = Utils.findRequiredViewAsType(source, R.id.rb_7_days, "field 'mRb7Days'", RadioButton.class);
    target.mRb30Days = Utils.findRequiredViewAsType(source, R.id.rb_30_days, "field 'mRb30Days'", RadioButton.class);
    target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
    // The chart classes come from the MPAndroidChart library imported above; the line chart uses
    // id line_chart1 and the pie chart the generic id chart.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart1, "field 'mLineChart'", LineChart.class);
    target.mTvPieChartNotData = Utils.findRequiredViewAsType(source, R.id.tv_piechart_notdata, "field 'mTvPieChartNotData'", TextView.class);
    target.mPicChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mPicChart'", PieChart.class);
    // Three data rows follow, each with a LinearLayout container and two TextViews. Row 1's second
    // field is named with Date and rows 2 and 3 with Data, matching their ids tv_business1_date,
    // tv_business2_data and tv_business3_data, so a rename has to be matched in the layout.
    target.mLlBusinessData1 = Utils.findRequiredViewAsType(source, R.id.ll_business_data1, "field 'mLlBusinessData1'", LinearLayout.class);
    target.mLlBusinessData2 = Utils.findRequiredViewAsType(source, R.id.ll_business_data2, "field 'mLlBusinessData2'", LinearLayout.class);
    target.mLlBusinessData3 = Utils.findRequiredViewAsType(source, R.id.ll_business_data3, "field 'mLlBusinessData3'", LinearLayout.class);
    target.mTvBusiness1 = Utils.findRequiredViewAsType(source, R.id.tv_business_1, "field 'mTvBusiness1'", TextView.class);
    target.mTvBusiness1Date = Utils.findRequiredViewAsType(source, R.id.tv_business1_date, "field 'mTvBusiness1Date'", TextView.class);
    target.mTvBusiness2 = Utils.findRequiredViewAsType(source, R.id.tv_business_2, "field 'mTvBusiness2'", TextView.class);
    target.mTvBusiness2Data = Utils.findRequiredViewAsType(source, R.id.tv_business2_data, "field 'mTvBusiness2Data'", TextView.class);
    target.mTvBusiness3 = Utils.findRequiredViewAsType(source, R.id.tv_business_3, "field 'mTvBusiness3'", TextView.class);
    target.mTvBusiness3Data = Utils.findRequiredViewAsType(source, R.id.tv_business3_data, "field 'mTvBusiness3Data'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super. It throws IllegalStateException if already
   * unbound. Otherwise it drops every view reference, so the activity no longer holds the view
   * tree through these fields, and then clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mTvCurrentChampion = null;
    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mTvActivitySubareaName = null;
    target.mTvActivityName = null;
    target.mTvActivityTime = null;
    target.mTvActivityRemaining = null;
    target.mTvStatisticalDate = null;
    target.mLlActivityContent = null;
    target.mLlFirstContent = null;
    target.mTvRanking = null;
    target.mTvSalesVolume = null;
    target.mTvSetOf = null;
    target.mLlSalesVolumeContent = null;
    target.mImgRankingPhoto = null;
    target.mTvName = null;
    target.mTvTodaySales = null;
    target.mTvYesterdaySales = null;
    target.mTvCumulativeSales = null;
    target.mTvActivityDays = null;
    target.mTvTerminalNotData = null;
    target.mLlTerminalTitle = null;
    target.mLlTerminalRanking = null;
    target.mTvTerminalRanking = null;
    target.mMyListView = null;
    target.mRgRadioGroup = null;
    target.mRbToday = null;
    target.mRb7Days = null;
    target.mRb30Days = null;
    target.mRbAll = null;
    target.mLineChart = null;
    target.mTvPieChartNotData = null;
    target.mPicChart = null;
    target.mLlBusinessData1 = null;
    target.mLlBusinessData2 = null;
    target.mLlBusinessData3 = null;
    target.mTvBusiness1 = null;
    target.mTvBusiness1Date = null;
    target.mTvBusiness2 = null;
    target.mTvBusiness2Data = null;
    target.mTvBusiness3 = null;
    target.mTvBusiness3Data = null;

    this.target = null;
  }
}
