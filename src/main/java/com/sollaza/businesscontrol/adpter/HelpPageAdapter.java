/*
 * Feeds a list of fragments to a ViewPager, one page per position.
 */
package com.sollaza.businesscontrol.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 帮助引导页：count 为页数，与 fragment 列表的长度一致
 */
public class HelpPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    /**
     * The page count comes from the caller, not from the list, and must not exceed the list size,
     * because getItem indexes the list directly.
     */
    private int mCount;

    public HelpPageAdapter(FragmentManager fm, List<Fragment> fragments, int count) {
        super(fm);
        mFragments = fragments;
        mCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
