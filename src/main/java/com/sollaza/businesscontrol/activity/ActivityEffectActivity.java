/*
 * Shows one sales activity's results: its type, dates and time left, a sales line chart with four
 * time ranges, a pie chart of shares with a three-row legend, the leading and own salesperson
 * rank, an outlet ranking list and sales totals. initData starts five independent network requests
 * whose answers can arrive in any order: the server clock, three line-chart series and the main
 * performance data. Each callback only stores its part or fills its views, so fields such as
 * mServerDate, mEndDate and the point lists stay at 0 or null until their request answers.
 * Selecting a radio button picks which stored series setLineChart draws, and clicks open detail
 * screens carrying the loaded ids and totals.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.annotation.IdRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActivityEffectTerminalRankingAdapter;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.ActivityEffectLineChartBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.bean.V3ActivityPerformanceBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ColorTemplate;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动效果(活动详情)
 */

public class ActivityEffectActivity extends NewBaseActivity {

    @BindView(R.id.title_left) TextView mTvLeft;
    @BindView(R.id.title_center) TextView mTvCenter;
    @BindView(R.id.title_right) TextView mTvRight;
    @BindView(R.id.line_chart1) LineChart mLineChart;
    @BindView(R.id.sv_scrollview) ScrollView mScrollView;
    @BindView(R.id.cumulative_sales) TextView mTvCumulativeSales;
    @BindView(R.id.tv_yesterday_sales) TextView mTvYesterdaySales;
    @BindView(R.id.tv_today_sales) TextView mTvTodaySales;
    @BindView(R.id.tv_activity_days) TextView mTvActivityDays;
    @BindView(R.id.tv_business_2) TextView mTvBusiness2;
    @BindView(R.id.tv_business2_data) TextView mTvBusiness2Data;
    @BindView(R.id.tv_business_3) TextView mTvBusiness3;
    @BindView(R.id.tv_business3_data) TextView mTvBusiness3Data;
    @BindView(R.id.chart) PieChart mPicChart;
    @BindView(R.id.ll_business_data1) LinearLayout mLlBusinessData1;
    @BindView(R.id.ll_business_data2) LinearLayout mLlBusinessData2;
    @BindView(R.id.ll_business_data3) LinearLayout mLlBusinessData3;
    @BindView(R.id.tv_business_1) TextView mTvBusiness1;
    @BindView(R.id.tv_business1_date) TextView mTvBusiness1Date;
    @BindView(R.id.img_ranking_photo) ImageView mImgRankingPhoto;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_current_champion) TextView mTvCurrentChampion;
    @BindView(R.id.tv_activity_name) TextView mTvActivityName;
    @BindView(R.id.tv_activity_time) TextView mTvActivityTime;
    @BindView(R.id.tv_activity_remaining) TextView mTvActivityRemaining;
    @BindView(R.id.tv_activity_subarea_name) TextView mTvActivitySubareaName;
    @BindView(R.id.ll_activity_content) LinearLayout mLlActivityContent;
    @BindView(R.id.tv_statistical_date) TextView mTvStatisticalDate;
    @BindView(R.id.tv_ranking) TextView mTvRanking;
    @BindView(R.id.tv_sales_volume) TextView mTvSalesVolume;
    @BindView(R.id.tv_set_of) TextView mTvSetOf;
    @BindView(R.id.tv_piechart_notdata) TextView mTvPieChartNotData;
    @BindView(R.id.tv_terminal_notdata) TextView mTvTerminalNotData;
    @BindView(R.id.tv_terminal_ranking) TextView mTvTerminalRanking;
    @BindView(R.id.ll_terminal_ranking) LinearLayout mLlTerminalRanking;
    @BindView(R.id.ll_terminal_title) LinearLayout mLlTerminalTitle;
    @BindView(R.id.ll_first_content) LinearLayout mLlFirstContent;
    @BindView(R.id.mlv_terminal_ranking) MyListView mMyListView;
    @BindView(R.id.ll_sales_volume_content) LinearLayout mLlSalesVolumeContent;
    @BindView(R.id.rg_radio_group) RadioGroup mRgRadioGroup;
    @BindView(R.id.rb_today) RadioButton mRbToday;
    @BindView(R.id.rb_7_days) RadioButton mRb7Days;
    @BindView(R.id.rb_30_days) RadioButton mRb30Days;
    @BindView(R.id.rb_all) RadioButton mRbAll;
    /**
     * Own sales quantity from the performance rank data; stays 0 if that data has no own rank.
     */
    private int mQuantity;
    /**
     * Own rank text; null means the user has no rank, which shows "--" in gray.
     */
    private String mMyRankRank;
    /**
     * Read from the "activityId" intent extra in initData and sent with every request and detail
     * screen.
     */
    private String mActivityId;

    /**
     * Today's series, converted from the performance response's line chart; the other three lists
     * come from their own requests and stay null until those answer.
     */
    private List<ActivityEffectLineChartBean.DataBean.PointsBean> mToDayPoints;
    private List<ActivityEffectLineChartBean.DataBean.PointsBean> mWeekPoints;
    private List<ActivityEffectLineChartBean.DataBean.PointsBean> mMonthPoints;
    /**
     * Series from the monthSaleLineChart request, used by the "all" option only when the activity
     * has run 30 days or more.
     */
    private List<ActivityEffectLineChartBean.DataBean.PointsBean> mMonthDataMonthPoints;
    /**
     * Outlet count from the terminal ranking, shown in the header and passed on to
     * TerminalRankingActivity.
     */
    private int mTerminalRankingTotal;
    private int mSalesVolumeTotal;
    /**
     * Days from the sales volume data; 0 until the performance answer arrives or when it has no
     * sales volume.
     */
    private int mActivityDays;
    /**
     * Activity end time in milliseconds; 0 until the performance answer, which showRemaining
     * treats as not yet known.
     */
    private long mEndDate;
    /**
     * Server time from the serverDate request; 0 until it answers.
     */
    private long mServerDate;
    /**
     * Holds the remaining time, first in milliseconds and then in whole days within showRemaining.
     */
    private long mCurrentDate;
    /**
     * Local clock minus server clock at the moment the serverDate answer arrived; subtracting it
     * from the local clock estimates server time.
     */
    private long mCurrentServerTimeDifference;
    /**
     * Kept so processClick can pass it to the salesperson ranking screen; null until loaded or
     * when absent.
     */
    private V3ActivityPerformanceBean.RankBean.MyRankBean mMyRankBean;
    private V3ActivityPerformanceBean.RankBean.FirstBean mFirst;

    @Override
    public int getLayoutId() {
        return R.layout.activity_effect_activity;
    }

    @Override
    public void initView() {
        // Binds all @BindView fields to the layout; they are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        // Registers the same four views whose ids processClick handles.
        mTvLeft.setOnClickListener(this);
        mTvCurrentChampion.setOnClickListener(this);
        mLlActivityContent.setOnClickListener(this);
        mLlTerminalRanking.setOnClickListener(this);

        mRgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Each case draws the stored series for that range; a series still null because
                // its request has not answered makes setLineChart return and leaves the previous
                // chart.
                switch (id){
                    case R.id.rb_today:
                        setLineChart(mToDayPoints);
                        setLineChart(mToDayPoints);
                        break;
                    case R.id.rb_7_days:
                        setLineChart(mWeekPoints);
                        setLineChart(mWeekPoints);
                        break;
                    case R.id.rb_30_days:
                        setLineChart(mMonthPoints);
                        setLineChart(mMonthPoints);
                        break;
                    case R.id.rb_all:
                        // mActivityDays is 0 until the sales volume data arrives, so before that
                        // the "all" option also uses the 30-day series.
                        if (mActivityDays < 30) {
                            setLineChart(mMonthPoints);
                            setLineChart(mMonthPoints);
                        } else {
                            setLineChart(mMonthDataMonthPoints);
                            setLineChart(mMonthDataMonthPoints);
                        }
                        break;
                }
                // Redraws after the data change; these calls also run when setLineChart returned
                // early.
                mLineChart.invalidate();
                mLineChart.notifyDataSetChanged();
                }
        });
    }

    @Override
    public void initData() {
        // Content stays hidden until the performance answer arrives in setUiData.
        mScrollView.setVisibility(View.GONE);
        mTvCenter.setText(getString(R.string.activity_effect));
        mTvRight.setVisibility(View.GONE);
        // Fetched first so the clock difference is ready for showRemaining and the statistical
        // date.
        getServerDate();

        mTvCenter.setFocusable(true);
        mTvCenter.setFocusableInTouchMode(true);
        mTvCenter.requestFocus();
        //获取从上一个界面传递过来的参数
        mActivityId = getIntent().getStringExtra("activityId");
        // One map, holding only the activity id, is shared by all four activity requests.
        Map<String, String> map = new HashMap<>();
        map.put("activityId", UiUtils.getText(mActivityId));
        monthData(map);
        weekData(map);
        monthDataMonth(map);
        setUiData(map);
    }

    /**
     * Requests the performance data and fills every section from one response; each section is
     * guarded so a missing part leaves only its own views unchanged or shown as empty.
     */
    private void setUiData(Map<String, String> map) {

        /**
         * 请求网络
         */

        RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        // Only this request shows the wait dialog, and both callbacks hide it; on error the scroll
        // view stays hidden.
        retrofitUtils.showWaitDialog();
        retrofitUtils.get("v3", "activity", "performance", map, V3ActivityPerformanceBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3ActivityPerformanceBean>() {
            @Override public void onError() {
                retrofitUtils.hideWaitDialog();
            }

            @Override public void onNext(V3ActivityPerformanceBean toBean) {
                mScrollView.setVisibility(View.VISIBLE);
                retrofitUtils.hideWaitDialog();
                if (toBean != null) {
                    /**
                     * 解析活动实体类
                     */
                    V3ActivityPerformanceBean.ActivityBean activity = toBean.getActivity();
                    if (activity != null) {
                        int typeId = activity.getTypeId();
                        long startDate = activity.getStartDate();
                        mEndDate = activity.getEndDate();
                        // showRemaining recomputes mCurrentDate from the current clock once both
                        // times are known, replacing this value.
                        mCurrentDate = mEndDate - mServerDate - mCurrentServerTimeDifference;

                        // typeId selects the prefix for the date range; other values leave the
                        // time and state views untouched.
                        if (1 == typeId) {

                            setActivityTypeData(R.string.standard_activity, startDate, mEndDate);

                        }else if (2 == typeId){

                            setActivityTypeData(R.string.limit_activities, startDate, mEndDate);

                        }else if (3 == typeId){

                            // For typeId 3 the stock text replaces the state text set by
                            // setActivityTypeData, and showRemaining may replace it again.
                            setActivityTypeData(R.string.limited_activity, startDate, mEndDate);

                            //只剩***活动
                            mTvActivityRemaining.setText(mContext.getString(R.string.only)+activity.getInvQty()+mContext.getString(R.string.set_of));
                        }

                        // Called here and from the serverDate callback; it only acts when both
                        // times are known, so whichever answer comes second shows the remaining
                        // time.
                        showRemaining();
                        //细分名称
                        mTvActivitySubareaName.setText(UiUtils.getText(activity.getSubareaName()) + getString(R.string.blank_space));
                        //活动名称
                        mTvActivityName.setText(UiUtils.getText(activity.getName()));

                        // Formats the estimated server time in the device's time zone; if the
                        // server clock has not answered yet the difference is 0 and the local time
                        // is shown.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
                        String format = df.format(new Date(System.currentTimeMillis() - mCurrentServerTimeDifference));
                        //统计时间
                        mTvStatisticalDate.setText(getString(R.string.statistical_date)+format);
                    }
                    /**
                     * 解析折线图
                     */
                    V3ActivityPerformanceBean.LineChartBean lineChart = toBean.getLineChart();
                    // Always created, even with no chart data, so the today option draws an empty
                    // chart instead of returning early.
                    mToDayPoints = new ArrayList<>();
                    if (lineChart != null && lineChart.getPoints() != null) {
                        for (V3ActivityPerformanceBean.LineChartBean.PointsBean pointsBean : lineChart.getPoints()) {
                            mToDayPoints.add(new ActivityEffectLineChartBean.DataBean.PointsBean(pointsBean.getText(), pointsBean.getValue()));
                        }
                    }
                    // Selecting this button fires the group listener when it changes the
                    // selection, which draws mToDayPoints.
                    mRbToday.setChecked(true);

                    /**
                     * 解析饼状图
                     */
                    V3ActivityPerformanceBean.PieChartBean pieChart = toBean.getPieChart();
                    if (pieChart != null) {
                        List<V3ActivityPerformanceBean.PieChartBean.PartsBean> parts = pieChart.getParts();
                        // A null parts list is replaced with an empty one in setPicChart, which
                        // then shows the gray placeholder circle.
                        setPicChart(parts);
                    }
                    /**
                     * 解析销售人员排名数据
                     */
                    V3ActivityPerformanceBean.RankBean rank = toBean.getRank();
                    // The champion block is shown only when the response names a first-place
                    // salesperson.
                    mFirst = rank != null ? rank.getFirst() : null;
                    if (mFirst == null) {
                        mLlFirstContent.setVisibility(View.GONE);
                    } else {
                        mLlFirstContent.setVisibility(View.VISIBLE);
                    }
                    //当前冠军
                    if (mFirst != null) {
                        String name = mFirst.getName();
                        String portrait = mFirst.getPortrait();
                        PhotoUtil.picassoCircle(mContext, mImgRankingPhoto, portrait, R.drawable.icon_user,35, 35, 60);
                        mTvName.setText(UiUtils.getText(name));
                    }
                    // Stored for processClick; if rank is null none of the own-rank views below
                    // are changed.
                    mMyRankBean = rank != null ? rank.getMyRank() : null;
                    if (rank != null) {
                        V3ActivityPerformanceBean.RankBean.MyRankBean myRank = rank.getMyRank();
                        if (myRank != null) {
                            // mQuantity is stored even when the rank text is null, but it is shown
                            // only with a rank.
                            mMyRankRank = myRank.getRank();
                            mQuantity = myRank.getQuantity();
                            //我的排名
                            if (mMyRankRank != null) {
                                mTvSetOf.setVisibility(View.VISIBLE);
                                mTvRanking.setText(UiUtils.getText(mMyRankRank));
                                mTvRanking.setTextColor(getResources().getColor(R.color.color_f19898));
                                //销售数量
                                mTvSalesVolume.setText(UiUtils.getText(mQuantity));
                                mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_f19898));
                            } else {
                                // No rank text: both values show "--" in gray and the unit label
                                // is hidden.
                                mTvRanking.setText("--");
                                mTvRanking.setTextColor(getResources().getColor(R.color.color_bababa));
                                mTvSalesVolume.setText("--");
                                mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_bababa));
                                mTvSetOf.setVisibility(View.GONE);
                            }
                        } else {
                            mTvRanking.setText("--");
                            mTvSalesVolume.setText("--");
                            mTvRanking.setTextColor(getResources().getColor(R.color.color_bababa));
                            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_bababa));
                            mTvSetOf.setVisibility(View.GONE);
                        }
                    }
                    /**
                     * 解析排名列表
                     */
                    V3ActivityPerformanceBean.TerminalRankingBean terminalRanking = toBean.getTerminalRanking();
                    if (terminalRanking != null) {
                        List<V3ActivityPerformanceBean.TerminalRankingBean.ListBean> list = terminalRanking.getList();

                        // The adapter is set even for a null or empty list; the visibility below
                        // decides what is shown.
                        mMyListView.setAdapter(new ActivityEffectTerminalRankingAdapter(mContext,list));

                        // The total, not the list size, is shown in the header and passed to the
                        // full ranking screen.
                        mTerminalRankingTotal = terminalRanking.getTotal();
                        if (list == null || list.size() == 0) {
                            mLlTerminalRanking.setVisibility(View.GONE);
                            mLlTerminalTitle.setVisibility(View.GONE);
                            mTvTerminalNotData.setVisibility(View.VISIBLE);
                        } else {
                            // A total of 12, for example, shows as "12" followed by the family
                            // string.
                            mTvTerminalRanking.setText(UiUtils.getText(mTerminalRankingTotal) + mContext.getString(R.string.family));
                            mLlTerminalTitle.setVisibility(View.VISIBLE);
                            mLlTerminalRanking.setVisibility(View.VISIBLE);
                            mTvTerminalNotData.setVisibility(View.GONE);
                        }
                    } else {
                        mLlTerminalRanking.setVisibility(View.GONE);
                        mLlTerminalTitle.setVisibility(View.GONE);
                        mTvTerminalNotData.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 解析签收数量数据
                     */
                    V3ActivityPerformanceBean.SalesVolumeBean salesVolume = toBean.getSalesVolume();
                    // Sales volume is parsed last, so returning here skips only the four sales
                    // labels and leaves mActivityDays at 0.
                    if (salesVolume == null) {
                        return;
                    }
                    // Read by the "all" radio option to choose between the 30-day series and the
                    // long series.
                    mActivityDays = salesVolume.getDays();
                    int today = salesVolume.getToday();
                    mSalesVolumeTotal = salesVolume.getTotal();
                    int yesterday = salesVolume.getYesterday();
                    //今日销售
                    mTvTodaySales.setText(UiUtils.getText(today));
                    //昨日销售
                    mTvYesterdaySales.setText(UiUtils.getText(yesterday));
                    //累计销售
                    mTvCumulativeSales.setText(UiUtils.getText(mSalesVolumeTotal));
                    //签收天数
                    mTvActivityDays.setText(UiUtils.getText(mActivityDays));
                }
            }
        });
    }

    /**
     * Writes the type prefix plus the start and end dates, then puts the state text and color
     * passed in by the previous screen into the remaining-time view, which later steps may
     * overwrite; for example start and end on the first and last of a month give the prefix
     * followed by "yyyy.MM.01-yyyy.MM.31" filled in.
     */
    private void setActivityTypeData(int activityString, long startDate, long endDate) {
        //活动类型
        //活动日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        // Dates are formatted in the device's default time zone.
        String startDateFormat = df.format(new Date(startDate));
        String endDateFormat = df.format(new Date(endDate));
        mTvActivityTime.setText(mContext.getString(activityString)+startDateFormat+"-"+endDateFormat);

        //活动状态
        String activity = getIntent().getStringExtra("activityState");
        //活动状态颜色
        ColorStateList colorStateList = getIntent().getParcelableExtra("activityColor");
        // Only the text color is left as is when no color extra was passed.
        mTvActivityRemaining.setText(UiUtils.getText(activity));
        if (colorStateList != null) {
            mTvActivityRemaining.setTextColor(colorStateList);
        }
    }

    /**
     * 取服务端时间
     */
    private void getServerDate() {
        // No wait dialog and no error handling: if this request fails mServerDate stays 0 and
        // showRemaining never passes its guard.
        RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.get("serverDate", ServerDateBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ServerDateBean>() {
            @Override public void onError() {

            }

            @Override public void onNext(ServerDateBean toBean) {
                if (toBean != null) {
                    mServerDate = toBean.getDate();
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, a local clock 5,000 ms ahead of the server gives 5,000, and
                    // later times minus 5,000 estimate server time.
                    mCurrentServerTimeDifference = currentTimeMillis-mServerDate;
                    showRemaining();
                }

            }
        });
    }

    /** 剩余天数: once both the server time and the activity's end are known, whichever answers last. */
    private void showRemaining() {
        // Zero marks a time whose request has not answered yet.
        if (mServerDate == 0 || mEndDate == 0) {
            return;
        }
        // mServerDate plus mCurrentServerTimeDifference equals the local clock at the moment of
        // the serverDate answer. The local clock minus the difference is the server time now, so
        // this is mEndDate minus that, in milliseconds.
        mCurrentDate = mEndDate - (System.currentTimeMillis() - mCurrentServerTimeDifference);
        if (mCurrentDate < 0) {
            // Already ended: the state text from setActivityTypeData stays.
            return;
        }

        //剩余天数
        mCurrentDate = (mCurrentDate) / ( 60 * 60 * 24 * 1000);
        // Whole days after integer division: 216,000,000 ms remaining is 2.5 days and becomes 2,
        // giving "only 2 day"; 36,000,000 ms becomes 0 and takes this branch.
        if (mCurrentDate < 1) {
            // The end time is shown in the device's time zone, without the server clock
            // correction.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String format = df.format(new Date(mEndDate));
            // This runs after setActivityTypeData and the typeId 3 branch, so the remaining time
            // replaces their text.
            mTvActivityRemaining.setText(mContext.getString(R.string.this_day)+format+mContext.getString(R.string.activity_finish));
        } else {
            // Days already rounded down, so 1.9 days shows as 1.
            mTvActivityRemaining.setText(mContext.getString(R.string.only) + mCurrentDate + mContext.getString(R.string.day));
        }
    }

    /**
     * Stores the monthSaleLineChart series for the "all" option; errors and empty responses leave
     * the field unchanged.
     */
    private void monthDataMonth(Map<String, String> map) {
        RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.get("v3", "activity", "monthSaleLineChart", map, ActivityEffectLineChartBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ActivityEffectLineChartBean>() {
            @Override public void onError() {

            }

            @Override public void onNext(ActivityEffectLineChartBean toBean) {
                if (toBean != null) {
                    ActivityEffectLineChartBean.DataBean data = toBean.getData();
                    if (data != null) {
                        mMonthDataMonthPoints = data.getPoints();
                    }
                }
            }
        });
    }

    /**
     * Stores the saleLineChartMonth series for the 30-day option and for "all" when the activity
     * is shorter than 30 days.
     */
    private void monthData(Map<String, String> map) {
        RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.get("v3", "activity", "saleLineChartMonth", map, ActivityEffectLineChartBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ActivityEffectLineChartBean>() {
            @Override public void onError() {

            }

            @Override public void onNext(ActivityEffectLineChartBean toBean) {
                if (toBean != null) {
                    ActivityEffectLineChartBean.DataBean data = toBean.getData();
                    if (data != null) {
                        mMonthPoints = data.getPoints();
                    }
                }
            }
        });
    }

    /**
     * Stores the saleLineChartWeek series for the 7-day option; a failure leaves it null, so that
     * option leaves the current chart in place.
     */
    private void weekData(Map<String, String> map) {
        RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
        retrofitUtils.get("v3", "activity", "saleLineChartWeek", map, ActivityEffectLineChartBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ActivityEffectLineChartBean>() {
            @Override public void onError() {

            }

            @Override public void onNext(ActivityEffectLineChartBean toBean) {
                if (toBean != null) {
                    ActivityEffectLineChartBean.DataBean data = toBean.getData();
                    if (data != null) {
                        mWeekPoints = data.getPoints();
                    }
                }
            }
        });
    }

    @Override
    public void processClick(View v) {
        // Extras come from the fields as loaded so far, so a click before the performance answer
        // sends zeros or null.
        switch (v.getId()) {
            case R.id.title_left:

                finish();
                break;
            case R.id.ll_activity_content: // 活动详情
                //活动id
                startUi(ActionDetailsInforActivity.class, mActivityId);
                break;
            case R.id.tv_current_champion: //查看销售人员排名
                Intent intent = new Intent(mContext, SalesRepresentativeRankingActivity.class);
                intent.putExtra("activityId", UiUtils.getText(mActivityId));
                // The rank bean is passed under this class's simple name as the key.
                intent.putExtra(ActivityEffectActivity.class.getSimpleName(),mMyRankBean);
                startActivity(intent);
                break;
            case R.id.ll_terminal_ranking: //全部网点
                Intent intentTerminal = new Intent(mContext, TerminalRankingActivity.class);
                intentTerminal.putExtra("activityId", UiUtils.getText(mActivityId));
                // Both counts are 0 if the performance data has not arrived or lacked these parts.
                intentTerminal.putExtra("JoinedNumber", mTerminalRankingTotal);
                intentTerminal.putExtra("SoldQuantity", mSalesVolumeTotal);
                startActivity(intentTerminal);
                break;
        }
    }

    /**
     * The detail screen reads the id under the "ActionDetailsInforActivityId" key, not
     * "activityId".
     */
    private void startUi(Class clzz, String activityId) {
        Intent intent = new Intent(mContext, clzz);
        intent.putExtra("ActionDetailsInforActivityId", UiUtils.getText(activityId));
        startActivity(intent);
    }

    /**
     * 设置饼图信息
     *
     * @param parts
     */
    private void setPicChart(List<V3ActivityPerformanceBean.PieChartBean.PartsBean> parts) {
        ArrayList<String> xVals = new ArrayList<>();//x轴数据
        ArrayList<PieEntry> yVals = new ArrayList<>();//y轴数据

        // An empty list lets the legend and loop below skip and leads to the placeholder circle.
        if (parts == null) {
            parts = new ArrayList<>();
        }

        //排序(降序)
        Collections.sort(parts, new Comparator<V3ActivityPerformanceBean.PieChartBean.PartsBean>() {
            @Override
            public int compare(V3ActivityPerformanceBean.PieChartBean.PartsBean t1, V3ActivityPerformanceBean.PieChartBean.PartsBean t2) {
                // Compares t2 to t1, so the list is sorted in place from largest to smallest
                // ratio: ratios 0.2, 0.5 and 0.3 become 0.5, 0.3 and 0.2.
                return new Double(t2.getRatio()).compareTo(Double.valueOf(t1.getRatio()));
            }
        });

        //设置图解
        setPicChartLegend(parts);

        for (V3ActivityPerformanceBean.PieChartBean.PartsBean part : parts) {
            // The ratio is a fraction; moving the point two places and truncating gives a whole
            // percent, e.g. 0.4567 becomes 45.67 and then 45.
            int floatValue = new BigDecimal(part.getRatio()).movePointRight(2).intValue();

            // The percent is stored as both value and label; values are not drawn because drawing
            // values is off below.
            yVals.add(new PieEntry(floatValue, floatValue));
            xVals.add("");
        }

        //无数据时显示一个灰色整圆
        if (parts == null || parts.size() == 0) {
            // One full slice of 100 draws a whole circle, colored gray below.
            yVals.add(new PieEntry(100, 0));
            xVals.add("");

        }

        PieDataSet dataSet = new PieDataSet(yVals, "");

        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(0f);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        ArrayList<Integer> colors = new ArrayList<>();

        // The chart colors apply in slice order and are reused in turn if there are more slices
        // than colors.
        if (parts != null && parts.size() > 0) {

            for (int c : ColorTemplate.ACTIVITY_CHART_COLORS) {
                colors.add(c);
            }
            mTvPieChartNotData.setVisibility(View.GONE);

        } else {
            mTvPieChartNotData.setVisibility(View.VISIBLE);
            colors.add(mContext.getResources().getColor(R.color.color_e5e5e5));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);

        data.setDrawValues(false);

        //设置个数据显示为百分比
        data.setValueFormatter(new PercentFormatter());

        //设置百分比颜色
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        // The later call to setUsePercentValues(true) replaces this setting.
        mPicChart.setUsePercentValues(false);
        //设置Description
        mPicChart.getDescription().setEnabled(false);
        ///设置中间原点是否透明，和透明度
        mPicChart.setDrawHoleEnabled(true);
        mPicChart.setHoleColor(Color.WHITE);

        mPicChart.setTransparentCircleColor(Color.WHITE);
        mPicChart.setTransparentCircleAlpha(110);
        mPicChart.setTransparentCircleRadius(50f);
        //设置圆点的大小
        mPicChart.setHoleRadius(50f);
        //不绘制中心文字
        mPicChart.setDrawCenterText(false);
        //设置是否开启百分比
        mPicChart.setUsePercentValues(true);
        //旋转相关
        mPicChart.setRotationAngle(-90f);
        // disable rotation of the chart by touch
        mPicChart.setRotationEnabled(false);
        // The library legend is off because the three text rows set by setPicChartLegend serve as
        // the legend.
        mPicChart.getLegend().setEnabled(false);

        // Clears any slice highlight left from earlier data.
        mPicChart.highlightValues(null);

        //屏蔽饼图的触摸事件
        mPicChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so the chart cannot be highlighted or
                // rotated.
                return true;
            }
        });

        // The chart is redrawn with the new data right after this.
        mPicChart.setData(data);

        mPicChart.invalidate();
    }

    /**
     * 设置饼图图解
     *
     * @param parts
     */
    private void setPicChartLegend(List<V3ActivityPerformanceBean.PieChartBean.PartsBean> parts) {
        // Fills up to three legend rows for the sorted parts; rows beyond the part count are not
        // changed here, and parts past the third appear only in the chart.
        if (parts == null) {
            return;
        }

        // Legend percent keeps two decimals with half-up rounding, e.g. 0.4567 shows as "45.67%"
        // while its slice value is 45.
        if (parts.size() >= 1 && parts.size() > 0) {
            mLlBusinessData1.setVisibility(View.VISIBLE);

            //图标名称
            mTvBusiness1.setText(UiUtils.getText(parts.get(0).getText()));

            //图标占比
            BigDecimal number = new BigDecimal(parts.get(0).getRatio());
            BigDecimal bigDecimal = number.movePointRight(2);
            //四舍五入
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // A ratio of 0.5 gives 50.00 after setScale, shown as "50.00%".
            mTvBusiness1Date.setText(UiUtils.getText(bigDecimal1.toString()) + "%");
        }
        // The second row needs at least two parts, and uses index 1.
        if (parts.size() >= 2) {
            mLlBusinessData2.setVisibility(View.VISIBLE);

            //图标名称
            mTvBusiness2.setText(UiUtils.getText(parts.get(1).getText()));

            //图表占比
            BigDecimal number = new BigDecimal(parts.get(1).getRatio());
            BigDecimal bigDecimal = number.movePointRight(2);
            //四舍五入
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvBusiness2Data.setText(UiUtils.getText(bigDecimal1.toString()) + "%");

        }
        // The third row needs at least three parts; a fourth or later part gets no row.
        if (parts.size() >= 3) {
            mLlBusinessData3.setVisibility(View.VISIBLE);

            //图标名称
            mTvBusiness3.setText(UiUtils.getText(parts.get(2).getText()));

            //图右边百分比
            BigDecimal number = new BigDecimal(parts.get(2).getRatio());
            BigDecimal bigDecimal = number.movePointRight(2);
            //四舍五入
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvBusiness3Data.setText(UiUtils.getText(bigDecimal1.toString()) + "%");

        }
    }

    /**
     * 获取Y坐标最大值，算法
     */
    public int getMaxY(int max) {

        // Rounds the series maximum up to a tidy axis top by keeping its leading two digits, or
        // one when those are 50 or more, adding one and scaling back; temp counts the factor of
        // ten removed; the result is never below 10.
        int temp = 1;
        int maxY = max;
        // 1234 becomes 123 then 12 with temp 100; 12 is below 50, so the result is (12 + 1) * 100
        // = 1300.
        while ((maxY / 100) > 0) {//取前两位，如：1234，取12
            maxY /= 10;
            temp *= 10;
        }
        // 5678 reaches 56 with temp 100; 56 is 50 or more, so it becomes 5 with temp 1000 and the
        // result is 6000. A two-digit 57 becomes 5 with temp 10 and gives 60.
        if (maxY / 10 >= 5) {//如果前两位大于等于50，再取一位
            maxY /= 10;
            temp *= 10;
        }

        // temp 1 means max was below 50 and never divided: 34 gives (3 + 1) * 10 = 40, and 0 or 7
        // give 10.
        if (temp < 10) {
            return Math.max(((maxY / 10) + 1) * 10, 10);//有可能是个位数，保证最小值是10
        }
        // The Math.max floor keeps an all-zero series from producing a zero-height axis.
        return Math.max((maxY + 1) * temp, 10);
    }

    /**
     * 设置折线图的数据
     */
    private void setLineChart(final List<ActivityEffectLineChartBean.DataBean.PointsBean> pointsBeenList) {

        // A series whose request has not answered or failed is null; returning leaves whatever
        // chart was drawn before.
        if (pointsBeenList == null) {
            return;
        }

        // Removes the previous series so switching ranges does not keep old entries.
        mLineChart.clear();//清除上一次数据显示

        mLineChart.setVisibility(View.VISIBLE);

        mLineChart.getDescription().setEnabled(false); //设置图右下角说明文字
        mLineChart.getAxisRight().setEnabled(false);

        mLineChart.setTouchEnabled(true);   //设置是否可以触碰

        mLineChart.setDragEnabled(true);  // 设置拖动
        mLineChart.setScaleEnabled(false);  // 设置缩放
        mLineChart.setPinchZoom(false); // scaling can now only be done on x- and y-axis separately

        mLineChart.setPinchZoom(false);  // If this is disabled, X and Y axis can be zoomed separately

        mLineChart.setExtraRightOffset(25); //设置右边的偏移量
        mLineChart.setExtraLeftOffset(15);


        mLineChart.setBackgroundColor(Color.WHITE); //设置背景色白色

        mLineChart.getAxisRight().setEnabled(false);//不显示右侧y轴
        mLineChart.getLegend().setEnabled(false);  // 不显示图例


        // Starts at 0 and only grows, so getMaxY never receives a negative value.
        int max = 0;  //坐标轴高度最大值

        //一.
        //设置Y坐标轴
        final YAxis yAxisLeft = mLineChart.getAxisLeft();  //获取Y轴对象
        yAxisLeft.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines


        ArrayList<Entry> yDataList = new ArrayList<Entry>();

        int i = 0;
        for (ActivityEffectLineChartBean.DataBean.PointsBean pointsBean : pointsBeenList) {

            // The x value is the point's index, not a date; the formatter below turns indices back
            // into the point's text.
            yDataList.add(new Entry(i++, pointsBean.getValue()));

            if (pointsBean.getValue() > max) {
                max = pointsBean.getValue();
            }
        }

        //设置Y轴最大值
        yAxisLeft.setAxisMaximum(getMaxY(max));
        yAxisLeft.enableGridDashedLine(3f, 3f, 3f); //设置虚线
        // With forced count 6 the labels are spaced evenly from 0 to the top, e.g. a top of 1300
        // gives 0, 260, 520, 780, 1040 and 1300.
        yAxisLeft.setLabelCount(6, true); //设置Y轴坐标显示6个坐标值

        yAxisLeft.setDrawZeroLine(false);  // draw a zero line
        yAxisLeft.setGridColor(getResources().getColor(R.color.color_cccccc));//灰色
        yAxisLeft.setDrawAxisLine(false);  // no axis line
        yAxisLeft.setTextColor(getResources().getColor(R.color.color_99ccff));

        yAxisLeft.setDrawLimitLinesBehindData(false);

        // The axis always starts at 0, so with the maximum above the scale is fixed per series.
        yAxisLeft.setAxisMinimum(0f);

        //二.
        //设置X坐标轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(true);  //设置是否启用X坐标轴
        xAxis.setAxisMinimum(0); //设置X轴坐标起始位置
        // Granularity 1 keeps labels on whole indices, which the formatter can map to a point.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(2f);

        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.color_d5d6d6));
        xAxis.setAxisLineColor(getResources().getColor(R.color.color_cccccc));
        xAxis.setTextColor(getResources().getColor(R.color.color_99ccff));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x坐标轴显示方向向下

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Indices outside the list, such as values past the last point, get an empty
                // label.
                if (pointsBeenList.size() > value && value >= 0) {
                    return pointsBeenList.get((int) value).getText();
                }

                return "";
            }
        });

        //设置横坐标显示最大个数
        //setVisibleXRangeMinimum  最小的显示区域
        //setVisibleXRangeMaximum 最大的显示区域
        mLineChart.setVisibleXRangeMaximum(6);
        // Maximum and minimum of 6 both request a window of six x units; with drag enabled and
        // scaling off, longer series are reached by dragging.
        mLineChart.setVisibleXRangeMinimum(6);

        //三.
        //设置数据
        LineDataSet dataSet = new LineDataSet(yDataList, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        // Zero dash and gap lengths, so the line and highlight line are drawn solid.
        dataSet.enableDashedLine(0f, 0f, 0f);
        dataSet.enableDashedHighlightLine(0f, 0f, 0f);

        dataSet.setColor(getResources().getColor(R.color.color_99ccff));
        //隐藏十字线
        dataSet.setHighLightColor(Color.TRANSPARENT);

        // line thickness and point size
        dataSet.setLineWidth(1f);    //设置线条宽度
        dataSet.setCircleRadius(2f); //设置单一数据点圆半径
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleHoleRadius(2f);
        dataSet.setCircleSize(4f);   //设置单一数据点圆大小
        dataSet.setCircleColor(getResources().getColor(R.color.color_99ccff));   //设置这些点的颜色


        //设置数值文字的大小
        dataSet.setValueTextSize(9f);

        // The area under the line is filled with the same color as the line.
        dataSet.setDrawFilled(true); //设置折线下方填充

        dataSet.setFormLineWidth(1f);   //设置格式栏线宽
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{5f, 5f}, 5f)); //设置格式线的效果，可以虚线实线...
        dataSet.setFormSize(15.f);   //设置格式栏的形状大小

        dataSet.setFillColor(getResources().getColor(R.color.color_99ccff));        //设置填充区域颜色

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);


        //往图表里面设置数据
        mLineChart.setData(lineData);

        // The line grows upward over 500 ms each time a range is drawn.
        mLineChart.animateY(500);  //执行时间0.5s
    }

}
