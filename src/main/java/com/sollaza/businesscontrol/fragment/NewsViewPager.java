/*
 * FragmentPagerAdapter over two parallel lists: page i shows fragments[i], and its tab title is
 * the name held in titles[i].
 */
package com.sollaza.businesscontrol.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollaza.businesscontrol.bean.NewsBean;

import java.util.List;

/**
 * 资讯页的ViewPager适配器：每个资讯类型一页，标题为类型名称（供PagerSlidingTabStrip显示）
 */
public class NewsViewPager extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<NewsBean.ListBean> mTitles;

    public NewsViewPager(FragmentManager fm, List<Fragment> fragments, List<NewsBean.ListBean> titles) {
        super(fm);
        // Both lists are kept by reference, not copied.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the title list must be at least as
        // long, or getPageTitle throws for the extra pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getName();
    }
}
