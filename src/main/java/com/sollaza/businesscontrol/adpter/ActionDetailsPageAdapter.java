/*
 * Backs a tabbed pager with caller-supplied fragments and titles; the page count comes from the
 * fragment list alone.
 */
package com.sollaza.businesscontrol.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 详情页的标签页：fragment 与标题按下标一一对应
 */
public class ActionDetailsPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ActionDetailsPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        // titles needs at least as many entries as fragments, otherwise asking for a title past
        // its end throws.
        return mTitles.get(position);
    }
}
