/*
 * Builds the terminal home tab's two sections, a featured-brand block and a hot-activities list,
 * inside HomeBaseFragment's content container. initChildView must run before initChildData,
 * because it inflates the two section views that the data methods later fill from a
 * V3HomeTerminalBean. Taps open company, product-detail, activity-list or activity-detail screens.
 * Product and activity ids are written into inherited fields before startUI is called.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.activity.ActivityListActivity;
import com.sollaza.businesscontrol.activity.CompanyActivity;
import com.sollaza.businesscontrol.activity.ProductsDetailsActivity;
import com.sollaza.businesscontrol.activity.TerminalFindDrugActivity;
import com.sollaza.businesscontrol.adpter.TerminalHotActivityAdapter;
import com.sollaza.businesscontrol.adpter.TodayBigAdapter;
import com.sollaza.businesscontrol.appwidget.HorizontalListView;
import com.sollaza.businesscontrol.appwidget.MyListView;
import com.sollaza.businesscontrol.bean.V3HomeTerminalBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TerminalFragment extends HomeBaseFragment {
    /**
     * Section views are kept as fields because they are inflated in initChildView and filled later
     * in initChildData.
     */
    private View mTodayBigView;
    private HorizontalListView mHlvListView;
    private View mTerminalHotActivityView;

    @Override
    public void initChildView() {
        // A separator line goes before each section, and the sections appear in the order they are
        // added.
        mLlHomeContent.addView(lineView());
        mTodayBigView = todayBig();
        mLlHomeContent.addView(mTodayBigView);

        mLlHomeContent.addView(lineView());
        mTerminalHotActivityView = terminalHotActivity();// 终端热门活动
        mLlHomeContent.addView(mTerminalHotActivityView);

        mProductListClass = TerminalFindDrugActivity.class;
    }

    @Override
    public void initChildData(Object o) {
        // Any other payload type is ignored, which leaves both sections as they were inflated.
        if (o instanceof V3HomeTerminalBean) {
            V3HomeTerminalBean v3HomeTerminalBean = (V3HomeTerminalBean) o;
            initTodayBigData(mTodayBigView, v3HomeTerminalBean);
            initTerminalHotActivityData(mTerminalHotActivityView, v3HomeTerminalBean.getActivities()); // init终端热门活动
        }
    }

    @Override
    public void initChildListener() {
    }

    @Override
    public void childClick(View v) {
    }

    /**
     * Fills the featured-brand block. The banner image opens the factory's company screen with
     * flag false. The horizontal strip lists the recommended products plus one trailing
     * placeholder that stands for the factory itself. Both click lambdas capture orgId.
     */
    private void initTodayBigData(View todayBigView, V3HomeTerminalBean toBean) {
        List<V3HomeTerminalBean.RecommendProductsBean> recommendProducts = toBean.getRecommendProducts();
        V3HomeTerminalBean.RecommendFactoryBean recommendFactory = toBean.getRecommendFactory();
        String orgId = recommendFactory.getOrgId();
        // 今日大牌
        ImageView mTodayBig = (ImageView) todayBigView.findViewById(R.id.img_today_big);
        mTodayBig.setOnClickListener(v -> startCompanyUi(orgId, false));
        int screenWidth = Util.getScreenWidth(mContext);
        PhotoUtil.picassoLoadImg(mContext, mTodayBig, recommendFactory.getBanner(), R.drawable.terminal_today_bg, screenWidth, 102, 60);
        // A null or empty list is replaced with a new ArrayList, so the placeholder can always be
        // appended.
        if (recommendProducts == null || (recommendProducts != null && recommendProducts.isEmpty())) {
            recommendProducts = new ArrayList<>();
        }
        mHlvListView = (HorizontalListView) findViewById(R.id.hlv_listview);

        // 厂家本身占位
        V3HomeTerminalBean.RecommendProductsBean recommendProductsBean = new V3HomeTerminalBean.RecommendProductsBean();
        // The placeholder is tagged with the id "TerminalFragment", the class's simple name, so
        // the click handler can tell it apart from real products. Example: three products from the
        // bean give four items, and tapping position 3 opens the company screen.
        recommendProductsBean.setId(TerminalFragment.class.getSimpleName());
        recommendProducts.add(recommendProductsBean);

        mHlvListView.setAdapter(new TodayBigAdapter(recommendProducts, mContext));
        // This effectively final copy is needed because recommendProducts is reassigned above, and
        // a lambda can only capture an effectively final variable.
        List<V3HomeTerminalBean.RecommendProductsBean> finalRecommendProducts = recommendProducts;
        mHlvListView.setOnItemClickListener((parent, view, position, id) -> {
            mProductId = finalRecommendProducts.get(position).getId();
            // The constant is on the left of equals, so a product with a null id falls through to
            // the product-detail screen.
            if (TerminalFragment.class.getSimpleName().equals(mProductId)) {
                startCompanyUi(orgId, true);
            } else {
                startUI(ProductsDetailsActivity.class);
            }
        });
    }

    /**
     * Opens the company screen for orgId. The flag, sent under the companyActivityType extra, is
     * false from the banner and true from the placeholder item.
     */
    private void startCompanyUi(String orgId, boolean flag) {
        Intent intent = new Intent(mContext, CompanyActivity.class);
        intent.putExtra("CompanyActivityOrgId", orgId);
        intent.putExtra("companyActivityType", flag);
        startActivity(intent);
    }

    private void initTerminalHotActivityData(View terminalHotActivityView, List<V3HomeTerminalBean.ActivitiesBean> activities) { // init终端热门活动
        MyListView mMyListView = (MyListView) terminalHotActivityView.findViewById(R.id.my_listview);
        TextView tvHotMore = (TextView) findViewById(R.id.tv_hot_more);
        TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
        // With no activities, the no-data text replaces the list, but the adapter and both
        // listeners are still set below.
        if (activities == null || (activities != null && activities.isEmpty())) {
            tvNoData.setVisibility(View.VISIBLE);
            mMyListView.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            mMyListView.setVisibility(View.VISIBLE);
        }
        mMyListView.setAdapter(new TerminalHotActivityAdapter(mContext, activities));
        tvHotMore.setOnClickListener(v -> startUI(ActivityListActivity.class));
        mMyListView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same activities list that was handed to the adapter.
            mActivityId = activities.get(position).getId();
            startUI(ActionDetailsInforActivity.class);
        });
    }

    /**
     * Inflated without a parent, so the view carries no layout params until it is added to
     * mLlHomeContent.
     */
    public View todayBig() {
        View todayView = View.inflate(mContext, R.layout.home_terminal_acitivity, null);
        return todayView;
    }

    // 终端热门活动
    public View terminalHotActivity() {
        return View.inflate(mContext, R.layout.terminal_hot_activity, null);
    }
}
