/*
 * Shows orders as five swipeable tabs (all, unconfirmed, not receiving, completed, unsubscribed),
 * each one an OrderAllFragment page, and a red dot when the server reports pending orders.
 * initView finds the views. initData builds the pages, their matching titles and the adapter, then
 * registers a local broadcast receiver that lets other screens switch the selected tab by index.
 * The receiver is unregistered in onDestroyView. Each onResume re-queries the pending count so the
 * dot follows server state. Two header controls open the plain search screen and the detailed
 * search screen.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.DetailSearchActivity;
import com.sollaza.businesscontrol.activity.NativeSearchActivity;
import com.sollaza.businesscontrol.appwidget.PagerSlidingTabStrip;
import com.sollaza.businesscontrol.bean.OrderFragmentByValueBean;
import com.sollaza.businesscontrol.bean.ShowWindowBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表fragmnet
 *
 */
public class OrderFragment extends BaseFragment {

    private ImageView mImgSearch;

    /**
     * Although it is a TextView, it acts as the button that opens the detailed search screen.
     */
    private TextView mImgDots;

    private ViewPager mViewPager;

    /**
     * Child pages in tab order; the position of each entry is the index a broadcast must send to
     * select that tab.
     */
    private List<Fragment> mListViews;

    private String mUserType;
    //标签栏
    private PagerSlidingTabStrip mTabs;
    //未处理订单数量红点
    private ImageView mImgDot;
    private OrderViewPager mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_neworder;
    }

    @Override
    public void initView() {
        this.mImgSearch = (ImageView) findViewById(R.id.main_terminal_search);
        this.mImgDots = (TextView) findViewById(R.id.main_terminal_dots);
        mImgDot = (ImageView) findViewById(R.id.order_list_dot);
        this.mViewPager = (ViewPager) findViewById(R.id.news_viewPager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    /**
     * 创建订单列表子页面
     * @param obj
     * @return
     */
    public Fragment getFragment(OrderFragmentByValueBean obj) {
        // Each call returns a new page instance, which carries its own bean as a parcelable
        // argument under the key "orderFeament".
        OrderAllFragment orderAllFragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderFeament", obj);
        orderAllFragment.setArguments(bundle);
        return orderAllFragment;
    }

    @Override
    public void initListener() {
        this.mImgSearch.setOnClickListener(this);
        this.mImgDots.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The user type is read once here and copied into every page bean. mViewPager must already
        // be set by initView, because each bean also carries it.
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        mListViews = new ArrayList<Fragment>();
        mListViews.add(getFragment(new OrderFragmentByValueBean(getString(R.string.all), mUserType, mViewPager)));
        mListViews.add(getFragment(new OrderFragmentByValueBean(getString(R.string.unconfirmed), mUserType, mViewPager)));

        mListViews.add(getFragment(new OrderFragmentByValueBean(getString(R.string.not_receiving), mUserType, mViewPager)));
        mListViews.add(getFragment(new OrderFragmentByValueBean(getString(R.string.completed), mUserType, mViewPager)));
        mListViews.add(getFragment(new OrderFragmentByValueBean(getString(R.string.order_list_state_unsubscribe), mUserType, mViewPager)));
        // Titles must stay in the same order as mListViews, since the adapter pairs titles and
        // pages by position.
        List<String> orderTitle = new ArrayList<String>();
        orderTitle.add(getString(R.string.all));
        orderTitle.add(getString(R.string.unconfirmed));
        orderTitle.add(getString(R.string.not_receiving));
        orderTitle.add(getString(R.string.completed));
        orderTitle.add(getString(R.string.order_list_state_unsubscribe));
        mPagerAdapter = new OrderViewPager(getChildFragmentManager(),mListViews,orderTitle);
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count (5), so every page stays alive and none is torn down and
        // reloaded when the user switches tabs.
        mViewPager.setOffscreenPageLimit(mListViews.size());
        // The tab strip is attached after the adapter is set so it can read the page titles from
        // it.
        mTabs.setViewPager(mViewPager);
        registerBroadcast();

    }



    /**
     * 接收处理类型的广播
     */
    private BroadcastReceiver mOrderListType;


    /**
     * 注册订单当前页面切换
     */
    private void registerBroadcast() {
        //注册订单列表切换广播
        //获取广播管理器
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sollaza.businesscontrol.IAscConstants.orderListType");
        // Switches the visible tab. orderTypeKey is a page index: for example, 2 selects the
        // not-receiving tab. A missing extra yields -1 and is ignored.
        mOrderListType = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int orderType = intent.getIntExtra("orderTypeKey", -1);
                if (orderType != -1) {
                    mViewPager.setCurrentItem(orderType);
                }
            }
        };
        mBroadcastManager.registerReceiver(mOrderListType, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Failures during unregistering are only logged, so view teardown still completes.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOrderListType);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.main_terminal_search:// 搜索
                startUI(NativeSearchActivity.class);
                break;
            case R.id.main_terminal_dots:// 详细搜索按钮
                startUI(DetailSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the given activity from the fragment's context with no extras.
     */
    private void startUI(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from another screen refreshes the red dot.
        super.onResume();
        //获取未处理订单数量
        getPendingCount();
    }

    private void getPendingCount() {
        Map<String, String> params = new HashMap<>();
        NetUtils.post(mContext, "/order/pendingCount", params, new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                ShowWindowBean toBean = GsonTools.changeGsonToBean(response, ShowWindowBean.class);
                //获取未处理订单数量
                int orderCount = toBean.getReturnCount();
                // Any count above zero shows the dot; zero or a negative count hides it. For
                // example, 3 pending makes it visible and 0 makes it gone.
                if (orderCount > 0) {
                    mImgDot.setVisibility(View.VISIBLE);
                } else {
                    mImgDot.setVisibility(View.GONE);
                }
            }
        });
    }
}
