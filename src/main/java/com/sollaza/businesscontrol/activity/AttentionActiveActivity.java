/*
 * Shows a two-tab screen for followed items, with the first tab holding followed activities and
 * the second followed products, plus a title-bar back action that closes the screen. initView
 * picks the first tab's fragment from the stored "usertype" preference, pairs both fragments with
 * their titles in one adapter, and then links the tab strip to the pager. initListener routes the
 * back view's clicks to processClick.
 */
package com.sollaza.businesscontrol.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActionDetailsPageAdapter;
import com.sollaza.businesscontrol.appwidget.PagerSlidingTabStrip;
import com.sollaza.businesscontrol.fragment.AttentionActivityFragment;
import com.sollaza.businesscontrol.fragment.AttentionProductFragment;
import com.sollaza.businesscontrol.fragment.SalesAttentionActivityFragment;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionActiveActivity extends NewBaseActivity {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabs;
    private TextView mTvLeft;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attentionactive;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mViewPager = (ViewPager) findViewById(R.id.attentionactive_view_pager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The adapter matches fragments to titles by position, so this list and the title list
        // below must keep the same order and length.
        List<Fragment> mFragmentList = new ArrayList<>();
        String userType = SharePreferenceUtil.getString(mContext, "usertype");

        // Only the stored value "1" selects the sales variant; any other value, including a
        // missing preference, gets the general fragment.
        if ("1".equals(userType)) {
            mFragmentList.add(new SalesAttentionActivityFragment());
        } else {
            mFragmentList.add(new AttentionActivityFragment());
        }
        mFragmentList.add(new AttentionProductFragment());
        List<String> mViewPagerTitle = new ArrayList<>();
        mViewPagerTitle.add(mContext.getString(R.string.attention_action));
        mViewPagerTitle.add(mContext.getString(R.string.attention_product));
        mViewPager.setAdapter(new ActionDetailsPageAdapter(getSupportFragmentManager(), mFragmentList, mViewPagerTitle));
        // The adapter is set first so the tab strip can read the pager's titles when it is
        // attached.
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

}
