package com.sollaza.businesscontrol.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单列表的ViewPager适配器：每个订单状态一页，标题供PagerSlidingTabStrip显示
 */
public class OrderViewPager extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public OrderViewPager(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
