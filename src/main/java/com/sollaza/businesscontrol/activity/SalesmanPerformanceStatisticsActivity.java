/*
 * Shows a salesman's performance screen: the title bar reads performance statistics with a monthly
 * statistics link on the right, the monthly panel is hidden, and nine order and return counters
 * are filled from a statistics bean. Views are injected by ButterKnife in initView, so
 * initListener and initData, which touch those fields, need initView to have run first. Clicks
 * come back through processClick: the left title closes the screen, the right title opens
 * MonthlyStatisticsActivity and the number summary opens ProductStatisticsActivity.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SalesmanPerformanceStatisticsBean;

public class SalesmanPerformanceStatisticsActivity extends NewBaseActivity {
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
    @BindView(R.id.tv_unconfirmed)
    TextView mTvUnconfirmed;
    @BindView(R.id.tv_not_receive_goods)
    TextView mTvNotReceiveGoods;
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.tv_today_number_chargeback)
    TextView mTvTodayNumberChargeback;
    @BindView(R.id.tv_return_request)
    TextView mTvReturnRequest;
    @BindView(R.id.tv_return_confirmation)
    TextView mTvReturnConfirmation;
    @BindView(R.id.tv_return_rejected)
    TextView mTvReturnRejected;
    @BindView(R.id.tv_return_complete)
    TextView mTvReturnComplete;
    @BindView(R.id.tv_the_number_summary)
    TextView mTvTheNumberSummary;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_salesman_performance_statistics;
    }

    @Override
    public void initView() {
        // Fills every @BindView field from this activity's view tree; until this call those fields
        // are null, and a missing or wrongly typed view makes the bind fail.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        // The activity is the listener for all three views, and processClick picks the action by
        // view id.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvTheNumberSummary.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvRight.setText(getString(R.string.monthly_statistics));
        // Passing zero for every side clears any compound drawable on the right title, so it shows
        // text only.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvCenter.setText(getString(R.string.performance_statistics));
        // The monthly panel, which holds the month date and the button, starts hidden.
        mLlMonthlyStatisticsContent.setVisibility(View.GONE);
        // The counters come from fixed strings given to the constructor, so the screen shows the
        // same figures every time it opens.
        SalesmanPerformanceStatisticsBean statisticsBean = new SalesmanPerformanceStatisticsBean("23", "234", "234", "23", "234", "234", "23", "234", "234", "23");
        mTvOrderQuantity.setText(statisticsBean.getOrderQuantity());
        mTvUnconfirmed.setText(statisticsBean.getUnconfirmed());
        mTvNotReceiveGoods.setText(statisticsBean.getNotReceiveGoods());
        mTvComplete.setText(statisticsBean.getComplete());
        mTvTodayNumberChargeback.setText(statisticsBean.getTodayNumberChargeback());
        mTvReturnRequest.setText(statisticsBean.getReturnRequest());
        mTvReturnConfirmation.setText(statisticsBean.getReturnConfirmation());
        mTvReturnRejected.setText(statisticsBean.getReturnRejected());
        mTvReturnComplete.setText(statisticsBean.getReturnComplete());
    }

    @Override
    public void processClick(View v) {
        // Ids other than these three fall through with no action.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                startActivity(new Intent(mContext, MonthlyStatisticsActivity.class));
                break;
            case R.id.tv_the_number_summary:
                startActivity(new Intent(mContext, ProductStatisticsActivity.class));
                break;
        }
    }
}
