/*
 * Pager adapter for order lists that adds nothing of its own: the fragments and their String
 * titles go straight to ActionDetailsPageAdapter.
 */
package com.sollaza.businesscontrol.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sollaza.businesscontrol.adpter.ActionDetailsPageAdapter;

import java.util.List;

/**
 * 订单列表的ViewPager适配器：每个订单状态一页，标题供PagerSlidingTabStrip显示
 */
public class OrderViewPager extends ActionDetailsPageAdapter {

    public OrderViewPager(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
