/*
 * Shows a news detail page in a WebView under a title bar whose left item closes the screen.
 * getLayoutId names the layout, initView binds the annotated views with ButterKnife, and
 * initListener and initData then use those fields, so the binding has to happen first. initData
 * fills the title bar and loads the page from the "content" extra.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.UiUtils;

/**
 * 新闻详情页
 */
public class InformationDetailActivity extends NewBaseActivity {
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_informationdetail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        UiUtils.getText(intent.getStringExtra("titleString"));
        mTvCenter.setText(getString(R.string.news_detail_title));
        mTvLeft.setText("");
        mTvRight.setVisibility(View.GONE);
        // JavaScript is enabled before loading; the address is a fixed base with the "content"
        // extra appended directly to it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://interface.shopapp.example/app/content.html" + intent.getStringExtra("content"));

        // 在 UserAgent 末尾追加应用标识（仅追加一次）
        if (!mWebView.getSettings().getUserAgentString().contains("shopapp/2.6.0 (API-Version 2.6.0)"))
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString().trim() + " shopapp/2.6.0 (API-Version 2.6.0)");
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                //点击"< 返回"关闭当前页面
                mWebView.destroy();
                // The WebView is destroyed before finish, so it is released as the page closes.
                finish();
                break;
        }
    }

}
