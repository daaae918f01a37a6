/*
 * Builds the salesman home screen inside the parent's mLlHomeContent: a current-work section with
 * three order counters and a hot-activities list, each after a divider. initChildView inflates and
 * stores both sections and resets the saved orderTab preference to -1; initChildData then fills
 * them from a V3HomeSalesmanBean. Tapping a counter switches the MainActivity bottom bar to the
 * order tab, then saves the matching tab index under orderTab and broadcasts it through
 * BroadcastOrderManager. Tapping a hot activity stores its id in the inherited mActivityId before
 * opening the detail screen.
 */
package com.sollaza.businesscontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ActivityListActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.adpter.HotActivityAdapter;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.V3HomeSalesmanBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class SalesmanFragment extends HomeBaseFragment {
    private View mCurrentWork;
    private LinearLayout mLlProcessedOrder;//已处理订单
    private LinearLayout mLlSingleBack;//退单
    private LinearLayout mLlTodayTheOrder;//今日下单
    private View mHotActivity;

    @Override
    public void initChildView() {
        // Clears any tab index left from an earlier counter tap; -1 matches none of the values 0,
        // 1 or 4 written in childClick.
        SharePreferenceUtil.setInt(mContext, "orderTab", -1);
        mLlHomeContent.addView(lineView());
        mCurrentWork = currentWork();
        mLlHomeContent.addView(mCurrentWork);
        mLlHomeContent.addView(lineView());
        mHotActivity = hotActivity();
        mLlHomeContent.addView(mHotActivity);
    }

    @Override
    public void initChildData(Object toBean) {
        // Other bean types are ignored and both sections stay unfilled.
        if (toBean instanceof V3HomeSalesmanBean) {
            V3HomeSalesmanBean v3HomeSalesmanBean = (V3HomeSalesmanBean) toBean;
            initDataCurrentWork(mCurrentWork, v3HomeSalesmanBean.getTaskGroups());
            initDataHotActivity(mHotActivity, v3HomeSalesmanBean.getActivities());
        }
    }

    /**
     * 热门活动 -- 初始化
     */
    private void initDataHotActivity(View view, final List<V3HomeSalesmanBean.ActivitiesBean> activities) {
        TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        //更多
        view.findViewById(R.id.tv_more).setOnClickListener(v -> startUI(ActivityListActivity.class));
        //热门活动
        MyListView mMyListView = (MyListView) view.findViewById(R.id.my_listview);
        //热门活动为空显示暂无数据
        if (activities == null || (activities != null && activities.isEmpty())) {
            tvNoData.setVisibility(View.VISIBLE);
            mMyListView.setVisibility(View.GONE);
        } else {
            mMyListView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
        //热门活动适配器
        HotActivityAdapter mHotActivityAdapter = new HotActivityAdapter(mContext, activities);
        // The same activities list is indexed by position in the click handler below.
        mMyListView.setAdapter(mHotActivityAdapter);
        //点击跳转到活动详情
        mMyListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The row id goes into the inherited mActivityId field, and then startUI opens
            // ActionDetailsInforActivity.
            mActivityId = activities.get(position).getId();
            startUI(ActionDetailsInforActivity.class);
        });
    }

    @Override
    public void childClick(View v) {
        // Each counter maps to an order tab index: processed orders 1, returned orders 4, today's
        // orders 0. Each index is saved under orderTab and broadcast after the bottom bar switches
        // to the order tab.
        switch (v.getId()) {
            case R.id.autoll_processed_order://已处理订单
                ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
                SharePreferenceUtil.setInt(mContext, "orderTab", 1);
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, 1);
                break;
            case R.id.autoll_single_back: //退单
                ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
                SharePreferenceUtil.setInt(mContext, "orderTab", 4);
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, 4);
                break;
            case R.id.autoll_today_the_order: //今日下单
                ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
                SharePreferenceUtil.setInt(mContext, "orderTab", 0);
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, 0);
                break;
        }
    }

    /**
     * 当前工作
     */
    public View currentWork() {
        View view = View.inflate(mContext, R.layout.home_current_work, null);
        return view;
    }

    /**
     * Does nothing for a null or empty list. Group 0 feeds processed orders, group 1 returned
     * orders and group 2 today's orders, and groups past index 2 are ignored. For example, a
     * two-group list fills the first two counters, leaves today's count untouched, and still sets
     * all three click listeners.
     */
    public void initDataCurrentWork(View view, List<V3HomeSalesmanBean.TaskGroupsBean> taskGroups) {
        //当前工作数据初始化
        if (taskGroups != null && !taskGroups.isEmpty()) {
            //已处理订单
            mLlProcessedOrder = (LinearLayout) view.findViewById(R.id.autoll_processed_order);
            if (taskGroups.size() > 0) {
                setCurrentData(view, R.id.tv_processed_order, taskGroups.get(0).getTaskNum());
            }
            //退单
            mLlSingleBack = (LinearLayout) view.findViewById(R.id.autoll_single_back);
            if (taskGroups.size() > 1) {
                setCurrentData(view, R.id.tv_single_back, taskGroups.get(1).getTaskNum());
            }
            //今日下单
            mLlTodayTheOrder = (LinearLayout) view.findViewById(R.id.autoll_today_the_order);
            if (taskGroups.size() > 2) {
                setCurrentData(view, R.id.tv_today_the_order, taskGroups.get(2).getTaskNum());
            }
            //设置点击监听
            mLlProcessedOrder.setOnClickListener(this);
            mLlSingleBack.setOnClickListener(this);
            mLlTodayTheOrder.setOnClickListener(this);
        }
    }

    /**
     * 当前工作填充数据
     */

    private void setCurrentData(View view, int layoutId, int number) {

        // A zero count is drawn in color_cdcdcd and any other count in color_333333; the text is
        // the number converted through UiUtils.getText.
        TextView textView = (TextView) view.findViewById(layoutId);
        if (number == 0) {
            textView.setTextColor(getResources().getColor(R.color.color_cdcdcd));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_333333));
        }
        textView.setText(UiUtils.getText(number));
    }

    /**
     * 热门活动
     */
    public View hotActivity() {
        // Same null-parent inflation as currentWork, for the home_hot_activity layout.
        View view = View.inflate(mContext, R.layout.home_hot_activity, null);
        return view;
    }
}
