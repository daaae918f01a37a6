/*
 * Shows manufacturer announcements by placing a new MainNewsFragment in news_content, under a
 * title bar whose left text is cleared and whose right item is hidden.
 */
package com.sollaza.businesscontrol.activity;

import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.fragment.MainNewsFragment;

/**
 * 厂家公告：标题栏下放资讯页MainNewsFragment
 */
public class NewsActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The left title text is emptied but keeps its click listener, so tapping it still closes
        // the screen.
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.manufacturer_announcement));
        mTvRight.setVisibility(View.GONE);
        // replace removes whatever is already in news_content, so only the newly created fragment
        // stays there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_content, new MainNewsFragment())
                .commit();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
