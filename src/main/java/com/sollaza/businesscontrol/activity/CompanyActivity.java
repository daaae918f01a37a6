package com.sollaza.businesscontrol.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.NumberProgressBar;
import com.sollaza.businesscontrol.appwidget.webview.WebViewInterface;

/****
 * 跳转到 公司 Activity
 */

public class CompanyActivity extends NewBaseActivity {

    private TextView mTvRight;
    private TextView mTvCenter;
    private TextView mTvLeft;

    private NumberProgressBar mNumberprogressbar;
    private WebView mWebView;

    public CompanyActivity() {
        fProduct = "?activateTab=product";
        fHome = "home/";
        fIndexHtml = "/index.html";
    }

    private final String fProduct;

    private final String fHome;

    private final String fIndexHtml;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mNumberprogressbar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        mWebView = (WebView) findViewById(R.id.company_webview);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText("    ");
        mTvRight.setVisibility(View.GONE);
        mTvCenter.setVisibility(View.GONE);

        WebViewInterface webViewInterface = new WebViewInterface(mContext);

        String orgId = getIntent().getStringExtra("CompanyActivityOrgId");
        //是否跳转到 ‘产品’tab页
        boolean type = getIntent().getBooleanExtra("companyActivityType", false);
        if (type) {
            webViewInterface.synCookies(mWebView, mNumberprogressbar, "http://interface.example/" + fHome + orgId + fIndexHtml + fProduct);
        } else {
            webViewInterface.synCookies(mWebView, mNumberprogressbar, "http://interface.example/" + fHome + orgId + fIndexHtml);
        }

        mWebView.addJavascriptInterface(webViewInterface, "android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
