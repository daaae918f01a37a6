/*
 * Statistics screen that supplies its layout and setup steps to NewBaseActivity through
 * getLayoutId, initView, initListener, initData and processClick. initView loads eight fixed
 * category/value pairs into a BarChartView. The left title view closes the screen through the
 * activity's own click handling.
 */
package com.sollaza.businesscontrol.activity;

import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.DoubleHistogram;
import com.sollaza.businesscontrol.appwidget.count.BarChartView;
import com.sollaza.businesscontrol.appwidget.count.BarChartView.BarChartItemBean;

/**
 * 业务统计
 */
public class BusinessStatisticsActivity extends NewBaseActivity {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_statistics;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        // The DoubleHistogram is looked up here, but only the BarChartView receives data in this
        // class.
        DoubleHistogram doubleHistogram = (DoubleHistogram) findViewById(R.id.business_dh_count);
        BarChartView barChartView = (BarChartView) findViewById(R.id.business_dh_count2);

        // The chart data is hard-coded rather than loaded, and it runs from a value of 80 to 300.
        BarChartItemBean[] items = new BarChartItemBean[] {new BarChartItemBean("餐饮", 300), new BarChartItemBean("学习", 200),
                new BarChartItemBean("旅行", 270), new BarChartItemBean("购物", 110),
                new BarChartItemBean("人际关系", 120), new BarChartItemBean("娱乐", 80),
                new BarChartItemBean("投资", 110), new BarChartItemBean("教育", 280) };

        barChartView.setItems(items);
    }

    @Override
    public void initListener() {
        // The activity itself is the listener, so a tap on the left title is routed to
        // processClick by view id.
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText("业务统计");
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void processClick(View v) {
        // Only title_left is handled; a click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }



}
