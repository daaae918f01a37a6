/*
 * Builds a tabbed news screen. initData posts to the types endpoint with no parameters, parses the
 * reply into a NewsBean and turns each listed type into a MainNewsItemFragment whose "id" argument
 * is a full page address. One more questionnaire tab is appended after the server types, so the
 * fragment list and the title list stay the same length and in the same order. Both lists go to
 * NewsViewPager, which the ViewPager shows and the tab strip follows.
 */
package com.sollaza.businesscontrol.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.PagerSlidingTabStrip;
import com.sollaza.businesscontrol.bean.NewsBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainNewsFragment extends BaseFragment {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    private List<Fragment> mListViews;
    private List<NewsBean.ListBean> mNewsTitle;
    private NewsViewPager mPagerAdapter;
    /**
     * Base address of the news pages; the type id is appended.
     */
    private String urlString = "http://server.example/app/index.html#nav/";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.news_viewPager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        getData("/infor/types");
    }

    private void getData(String interfaceUrl) {
        NetUtils.post(mContext, interfaceUrl, new HashMap<String, String>(), new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                NewsBean toBean = GsonTools.changeGsonToBean(response, NewsBean.class);
                // The reply can arrive after the fragment has left its host; building tabs then
                // would call getString and getChildFragmentManager without a host, so the result
                // is dropped.
                if (isAdded()) {
                    initData(toBean);
                }

            }
        });

    }

    /**
     * Rebuilds the page list from scratch on each reply. A type whose id is 7 becomes a page whose
     * "id" argument is urlString followed by 7, shown under that type's name.
     */
    private void initData(NewsBean toBean) {
        mListViews = new ArrayList<>();
        mNewsTitle = toBean.getList();
        mListViews.clear();
        for (NewsBean.ListBean list : mNewsTitle) {
            MainNewsItemFragment fragment = new MainNewsItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", list.getName());
            bundle.putString("id", urlString + list.getId());
            fragment.setArguments(bundle);
            mListViews.add(fragment);
        }
        // Extra tab for the questionnaire page
        mNewsTitle.add(new NewsBean.ListBean(getString(R.string.the_questionnaire), getString(R.string.the_questionnaire)));
        MainNewsItemFragment fragment = new MainNewsItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", getString(R.string.the_questionnaire));
        bundle.putString("id", "http://server.example/message/survey");
        fragment.setArguments(bundle);
        mListViews.add(fragment);
        // The adapter pairs mListViews and mNewsTitle by position, so the questionnaire title
        // added above lines up with the last fragment.
        mPagerAdapter = new NewsViewPager(getChildFragmentManager(), mListViews, mNewsTitle);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiping between them.
        mViewPager.setOffscreenPageLimit(3);
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public void processClick(View v) {
    }
}
