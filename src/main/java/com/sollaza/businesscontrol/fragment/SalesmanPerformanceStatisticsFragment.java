/*
 * Shows the salesman's performance statistics for the day. initView binds the layout's views and
 * initData sets up the title bar. One POST through RetrofitUtils, with the segments v3, statistics
 * and day and an empty parameter map, fills an order count and list plus a returned-order count
 * and list. The right title item opens monthly statistics and the number-summary text opens
 * product statistics. onDestroyView releases the bindings.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.MonthlyStatisticsActivity;
import com.sollaza.businesscontrol.activity.ProductStatisticsActivity;
import com.sollaza.businesscontrol.adpter.StatisticsAdapter;
import com.sollaza.businesscontrol.bean.V3StatisticsDayBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.List;

public class SalesmanPerformanceStatisticsFragment extends BaseFragment {


    /**
     * These fields are filled by ButterKnife.bind in initView and set back to null by unbind.
     */
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.ll_monthly_statistics_content)
    LinearLayout mLlMonthlyStatisticsContent;
    @BindView(R.id.tv_month_date)
    TextView mTvMonthDate;
    @BindView(R.id.btn_i_know)
    Button mBtnIKnow;
    @BindView(R.id.tv_order_quantity)
    TextView mTvOrderQuantity;
    @BindView(R.id.listview)
    ListView mOrderListView;
    @BindView(R.id.tv_today_number_chargeback)
    TextView mTvTodayNumberChargeback;
    @BindView(R.id.lv_chargeback_listview)
    ListView mChargebackListView;
    @BindView(R.id.tv_the_number_summary)
    TextView mTvTheNumberSummary;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can clear the view fields.
     */
    Unbinder mUnbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_salesman_statistics_day;
    }

    @Override
    public void initView() {
        // mView is the parent's inflated layout; binding must happen before any code touches the
        // annotated fields.
        mUnbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void initListener() {
        mTvRight.setOnClickListener(this);
        mTvTheNumberSummary.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setText(getString(R.string.monthly_statistics));
        // Removes all four compound drawables so the right title item shows only text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvCenter.setText(getString(R.string.performance_statistics));
        // The monthly content panel stays hidden on this day view.
        mLlMonthlyStatisticsContent.setVisibility(View.GONE);
        getStatisticsDay();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_right://月度统计
                startActivity(new Intent(mContext, MonthlyStatisticsActivity.class));
                break;
            case R.id.tv_the_number_summary: //商品项数汇总
                startActivity(new Intent(mContext, ProductStatisticsActivity.class));
                break;
        }
    }

    /**
     * 当日统计
     */
    private void getStatisticsDay() {
        // The request sends no parameters, and onError is empty, so a failed call leaves the views
        // as laid out.
        RetrofitUtils.getApi(mContext).post("v3", "statistics", "day", new HashMap(), V3StatisticsDayBean.class
                , new RetrofitUtils.OnRetrofitErrorResponse<V3StatisticsDayBean>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(V3StatisticsDayBean toBean) {
                        // The mTvOrderQuantity check skips the update when the response arrives
                        // after onDestroyView has unbound the views and nulled the fields.
                        if (toBean == null || mTvOrderQuantity == null) {
                            return;
                        }
                        //设置订单和退单统计
                        List<V3StatisticsDayBean.ListBean> list = toBean.getList();
                        if (list == null || (list != null && list.isEmpty())) {
                            return;
                        }
                        // Entry 0 is the orders group and entry 1 the returned-orders group; each
                        // sets its count text and its list adapter. For example, a one-entry list
                        // fills only the order side and leaves the return count and list as laid
                        // out.
                        if (list.size() > 0) {
                            List<V3StatisticsDayBean.ListBean.ItemsBean> orderItems = list.get(0).getItems();
                            int count = list.get(0).getCount();
                            //订单数量
                            mTvOrderQuantity.setText(UiUtils.getText(count));
                            //初始化订单列表
                            mOrderListView.setAdapter(new StatisticsAdapter(mContext, orderItems));
                        }
                        if (list.size() > 1) {
                            List<V3StatisticsDayBean.ListBean.ItemsBean> orderItems = list.get(1).getItems();
                            int count = list.get(1).getCount();
                            //退单数量
                            mTvTodayNumberChargeback.setText(UiUtils.getText(count));
                            //初始化退单列表
                            mChargebackListView.setAdapter(new StatisticsAdapter(mContext, orderItems));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind call throws IllegalStateException.
        mUnbinder.unbind();
    }
}
