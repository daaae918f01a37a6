/*
 * Shows a performance-statistics screen that fetches one month's figures from the server and fills
 * two count labels and two lists. initView binds the annotated views, so every view field stays
 * null until it runs. initData styles the title bar, relabels the headings of the reused
 * day-statistics layout for a month, hides the content panel and then starts the request. The
 * first entry of the response feeds the order count and order list, and the second feeds the
 * chargeback count and list. The back arrow closes the screen, and the acknowledge button hides
 * the content panel.
 */
package com.sollaza.businesscontrol.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.StatisticsAdapter;
import com.sollaza.businesscontrol.bean.V3StatisticsDayBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;

public class MonthlyStatisticsActivity extends  NewBaseActivity{

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.title_bg)
    RelativeLayout mRlTitleBg;
    @BindView(R.id.ll_monthly_statistics_content)
    LinearLayout mLlMonthlyStatisticsContent;
    @BindView(R.id.tv_month_date)
    TextView mTvMonthDate;
    @BindView(R.id.btn_i_know)
    Button mBtnIKnow;
    @BindView(R.id.tv_today_order_quantity)
    TextView mTvTodayOderQuantity;
    @BindView(R.id.tv_order_quantity)
    TextView mTvOrderQuantity;
    @BindView(R.id.listview)
    ListView mOrderListView;
    @BindView(R.id.lv_chargeback_listview)
    ListView mChargebackListView;
    @BindView(R.id.tv_today_number_chargeback_title)
    TextView mTvTodayNumberChargebackTitle;
    @BindView(R.id.tv_today_number_chargeback)
    TextView mTvTodayNumberChargeback;
    @BindView(R.id.tv_the_number_summary)
    TextView mTvTheNumberSummary;

    /**
     * Reuses the daily statistics layout; initData relabels its headings for month totals.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_salesman_statistics_day;
    }

    @Override
    public void initView() {
        // Fills every @BindView field from this activity's layout; any such field read before this
        // call is null.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        // Both listeners point to this activity, and processClick routes their clicks by view id.
        mTvLeft.setOnClickListener(this);
        mBtnIKnow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvRight.setVisibility(View.GONE);
        // The back control shows only its left-arrow drawable, with 15 dp of horizontal padding on
        // each side converted to pixels.
        mTvLeft.setText("");
        mTvLeft.setPadding(Util.dip2px(mContext, 15), 0, Util.dip2px(mContext, 15), 0);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_left_18_32, 0, 0, 0);
        mRlTitleBg.setBackgroundColor(Color.WHITE);

        mTvCenter.setText(getString(R.string.performance_statistics));
        mTvCenter.setTextColor(getResources().getColor(R.color.color_333333));
        mLlMonthlyStatisticsContent.setVisibility(View.VISIBLE);
        mTvTheNumberSummary.setVisibility(View.GONE);
        // The order and chargeback headings are switched from daily to monthly wording in place.
        mTvTodayOderQuantity.setText(getString(R.string.orders_this_month));
        mTvTodayNumberChargebackTitle.setText(getString(R.string.month_number_chargeback));
        mLlMonthlyStatisticsContent.setVisibility(View.GONE);
        // The request is sent last, so the title and headings are already set when its result
        // arrives.
        getStatisticsMonthly();
    }

    /**
     * 请求月度统计
     */
    private void getStatisticsMonthly() {
        // The parameter map is empty, so the request carries no date or filter values from this
        // screen.
        HashMap<String, String> map = new HashMap<>();
        RetrofitUtils.getApi(mContext)
                .post("v3", "statistics", "month", map, V3StatisticsDayBean.class, new RetrofitUtils.OnRetrofitErrorResponse<V3StatisticsDayBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(V3StatisticsDayBean toBean) {
                        // A null bean, a null list or an empty list leaves every label and list as
                        // it was.
                        if (toBean != null) {
                            List<V3StatisticsDayBean.ListBean> list = toBean.getList();
                            if (list != null && !list.isEmpty()) {
                                if (list.size() > 0) {
                                    // Entry 0 holds the order totals: its count goes to the order
                                    // quantity label and its items to the order list.
                                    List<V3StatisticsDayBean.ListBean.ItemsBean> items = list.get(0).getItems();
                                    int count = list.get(0).getCount();
                                    mTvOrderQuantity.setText(UiUtils.getText(count));
                                    mOrderListView.setAdapter(new StatisticsAdapter(mContext, items));
                                }

                                // The chargeback entry is optional. With a list of size 1, for
                                // example, the chargeback label and list keep their previous
                                // content.
                                if (list.size() > 1) {
                                    List<V3StatisticsDayBean.ListBean.ItemsBean> items = list.get(1).getItems();
                                    int count = list.get(1).getCount();
                                    mTvTodayNumberChargeback.setText(UiUtils.getText(count));
                                    mChargebackListView.setAdapter(new StatisticsAdapter(mContext, items));
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void processClick(View v) {
        // Clicks from any other view fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_i_know:
                // Only hides the content panel; the screen stays open.
                mLlMonthlyStatisticsContent.setVisibility(View.GONE);
                break;
        }

    }
}
