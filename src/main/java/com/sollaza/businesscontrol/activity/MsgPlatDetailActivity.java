package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.webview.WebViewInterface;
import com.sollaza.businesscontrol.util.StatusBarUtil;

/**
 * Shows one notice in a WebView, taking the page path and an optional title from the launching
 * intent. initView binds the title bar and the WebView. initData sets the title, falling back to a
 * default notice string when the title extra is null or empty. It then passes the WebView and the
 * full address to WebViewInterface.synCookies and registers that object for page scripts under the
 * name "android". The back control destroys the WebView before finishing.
 */
public class MsgPlatDetailActivity extends NewBaseActivity {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Tints the status bar light gray after the base setup has run.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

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
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // A null or empty title extra falls back to the generic notice heading.
        if (!TextUtils.isEmpty(title)) {
            mTvCenter.setText(title);
        } else {
            mTvCenter.setText(mContext.getString(R.string.msg_notice));
        }
        mTvLeft.setText("");
        mTvRight.setVisibility(View.GONE);
        WebViewInterface webViewInterface = new WebViewInterface(mContext);
        // The url extra is appended to a fixed host, so the intent must carry a relative path.
        webViewInterface.synCookies(mWebView, "http://interface.shop.example/" + url);
        // Scripts in the loaded page reach this object as window.android.
        mWebView.addJavascriptInterface(webViewInterface, "android");
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The WebView is destroyed before finish on this exit path and is not used
                // afterward.
                mWebView.destroy();
                finish();
                break;

        }
    }
}
