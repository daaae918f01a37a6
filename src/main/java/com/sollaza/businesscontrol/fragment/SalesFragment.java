/*
 * Builds the sales home screen inside the parent's mLlHomeContent. initChildView inflates two
 * sections, ongoing activities and this month's results, each preceded by a divider from lineView,
 * and keeps both in fields. initChildData later fills those sections from a V3HomeFactoryBean, so
 * initChildView must run before initChildData. The section links open the activity list or history
 * screens. Grid cells and the results link switch the MainActivity bottom bar tab. List rows open
 * ActivityEffectActivity with the row's id, status text and status color.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActivityEffectActivity;
import com.sollaza.businesscontrol.activity.MainActivity;
import com.sollaza.businesscontrol.activity.SalesActivityListActivity;
import com.sollaza.businesscontrol.activity.SalesActivityListHistoryActivity;
import com.sollaza.businesscontrol.adpter.ResultsThisMonthAdapter;
import com.sollaza.businesscontrol.adpter.TheOngoingAdapter;
import com.sollaza.businesscontrol.appwidget.MyGridView;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.ResultsThisMonthBean;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesFragment extends HomeBaseFragment {
    /**
     * Inflated ongoing-activities section; set in initChildView and searched again by
     * initChildData to find its child views.
     */
    private View mTheOngoing;
    private View mResultsThisMonth;

    @Override
    public void initChildView() {
        mLlHomeContent.addView(lineView());
        mTheOngoing = theOngoing();
        mLlHomeContent.addView(mTheOngoing);
        mLlHomeContent.addView(lineView());
        mResultsThisMonth = resultsThisMonth();
        mLlHomeContent.addView(mResultsThisMonth);
        // Records SalesActivityListActivity in the inherited mActivityListClass field for the
        // parent's use.
        mActivityListClass = SalesActivityListActivity.class;
    }

    @Override
    public void initChildData(Object toBean) {
        // Any other bean type is ignored, leaving both sections as inflated.
        if (toBean instanceof V3HomeFactoryBean) {
            V3HomeFactoryBean v3HomeFactoryBean = (V3HomeFactoryBean) toBean;
            initTheOngoingData(mTheOngoing, v3HomeFactoryBean.getActivities());
            initResultsThisMonthData(mResultsThisMonth, v3HomeFactoryBean.getPerformance());
        }
    }

    @Override
    public void initChildListener() {
    }

    @Override
    public void childClick(View v) {

    }

    @Override
    public void childOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mFuns comes from the parent; a null list or a null entry at the tapped position ends the
        // tap with no action.
        if (mFuns == null || mFuns.get(position) == null) {
            return;
        }
        // Only the action string toActivityList is handled; any other action falls through the
        // switch with no effect.
        switch (UiUtils.getText(mFuns.get(position).getAction())) {
            case "toActivityList":
                startUI(SalesActivityListActivity.class);
                break;
        }
    }

    /**
     * this month achievement data
     */
    private void initResultsThisMonthData(View view, V3HomeFactoryBean.PerformanceBean performance) {
        // Views are looked up inside the given section view, so these ids must exist in the
        // home_results_this_month layout.
        MyGridView mMyGridView = (MyGridView) view.findViewById(R.id.my_gridview);
        TextView tvMore = (TextView) view.findViewById(R.id.tv_results_more);
        TextView mDate = (TextView) view.findViewById(R.id.tv_results_date);
        mDate.setVisibility(View.VISIBLE);
        // The subtitle is shown wrapped in parentheses, so a subtitle X displays as (X).
        mDate.setText("(" + UiUtils.getText(performance.getSubtitle()) + ")");
        // This link and every grid cell cast mContext to MainActivity to reach its bottom bar, so
        // the fragment must be hosted by MainActivity or the cast throws ClassCastException.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_statistics);
            }
        });
        // Four cells in fixed order: orders, returned orders, ordering terminals, new terminals;
        // each pairs a count from the bean with its label string.
        List<ResultsThisMonthBean> resultsThisMonthList = new ArrayList<>();
        resultsThisMonthList.add(new ResultsThisMonthBean(performance.getOrderNum(), getString(R.string.the_order_number)));
        resultsThisMonthList.add(new ResultsThisMonthBean(performance.getReturnOrderNum(), getString(R.string.return_order_numer)));
        resultsThisMonthList.add(new ResultsThisMonthBean(performance.getOrderTerminalNum(), getString(R.string.order_terminal)));
        resultsThisMonthList.add(new ResultsThisMonthBean(performance.getNewOrderTerminalNum(), getString(R.string.new_terminal)));
        ResultsThisMonthAdapter mResultsThisMonthAdapter = new ResultsThisMonthAdapter(resultsThisMonthList, mContext);
        mMyGridView.setAdapter(mResultsThisMonthAdapter);
        //跳转到订单
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) mContext).mBottomBar.selectTabWithId(R.id.tab_order);
            }
        });
    }

    /**
     * ongoing data
     */
    private void initTheOngoingData(View view, final List<V3HomeFactoryBean.ActivitiesBean> activities) {
        MyListView mMyListView = (MyListView) view.findViewById(R.id.my_listview);
        view.findViewById(R.id.tv_onging_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(SalesActivityListActivity.class);
            }
        });
        // With null or empty activities the empty-state layout is shown and the list hidden; with
        // one or more activities it is the reverse.
        LinearLayout llNoActivityContent = (LinearLayout) view.findViewById(R.id.ll_no_activity);
        if (activities == null) {
            llNoActivityContent.setVisibility(View.VISIBLE);
            mMyListView.setVisibility(View.GONE);
        } else if (activities.size() == 0) {
            llNoActivityContent.setVisibility(View.VISIBLE);
            mMyListView.setVisibility(View.GONE);
        } else {
            mMyListView.setVisibility(View.VISIBLE);
            llNoActivityContent.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_look_old_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(SalesActivityListHistoryActivity.class);
            }
        });
        // The adapter gets the same activities list that the row click handler below indexes by
        // position.
        TheOngoingAdapter mTheOngoingAdapter = new TheOngoingAdapter(activities, mContext);
        mMyListView.setAdapter(mTheOngoingAdapter);
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取活动ID获取活动状态
                TextView textView = (TextView) view.findViewById(R.id.tv_activity_start);
                // Status text and color are read from the tapped row's tv_activity_start view, as
                // the adapter rendered them, so the next screen can show the same status.
                String activityState = (String) textView.getText();
                ColorStateList activityColor = textView.getTextColors();
                String activityId = activities.get(position).getId();
                // ActivityEffectActivity receives three extras keyed activityId, activityState and
                // activityColor; the color travels as a ColorStateList, which is Parcelable.
                Intent intent = new Intent(mContext, ActivityEffectActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("activityState", activityState);
                intent.putExtra("activityColor", activityColor);
                startActivity(intent);
            }
        });
    }

    /**
     * 正在进行 -- 活动数据
     */
    public View theOngoing() {
        // Inflated with a null parent, so the layout_ attributes on the layout root are dropped
        // and mLlHomeContent supplies default params when the view is added.
        View view = View.inflate(mContext, R.layout.home_the_ongoing, null);
        return view;
    }

    /**
     * 本月业绩总量
     */
    public View resultsThisMonth() {
        // Same null-parent inflation as theOngoing, for the home_results_this_month layout.
        View view = View.inflate(mContext, R.layout.home_results_this_month, null);
        return view;
    }
}
