/*
 * Shows one news tab as a web page, using the "id" argument as the page address and "name" as the
 * tab title. initData syncs cookies for that address, sets up the WebView and progress bar through
 * UiUtils, and exposes JsInterface to page scripts under the name "android". When a page title
 * arrives while the URL starts with the login address, the native login screen opens in a fresh
 * task. When the page calls showContent, that content opens in InformationDetailActivity under
 * this tab's name.
 */
package com.sollaza.businesscontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.InformationDetailActivity;
import com.sollaza.businesscontrol.activity.LoginActivity;
import com.sollaza.businesscontrol.appwidget.NumberProgressBar;
import com.sollaza.businesscontrol.util.UiUtils;
import com.umeng.analytics.MobclickAgent;

public class MainNewsItemFragment extends BaseFragment {

    private WebView mWebView;
    private String mUrl;
    private NumberProgressBar mNumberprogressbar;
    private Bundle bundle;
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.news_item;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.news_itemWB);
        mNumberprogressbar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Arguments must be set before the fragment is shown; with no Bundle the next line throws
        // a NullPointerException.
        bundle = getArguments();
        name = bundle.getString("name");
        mUrl = bundle.getString("id");
        UiUtils.synCookies(mContext, mUrl, "");
        UiUtils.setWebView(mWebView, mNumberprogressbar, mUrl);
        // Page scripts reach showContent as android.showContent(content).
        mWebView.addJavascriptInterface(new JsInterface(), "android");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Redirected to the login page: open the native login screen
                if (view.getUrl().startsWith("http://server.example//login")) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so the login
                    // screen is its only activity and Back cannot return to this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            }

        });
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * @ClassName: JsInterface
     * @Description: h5传过来的值
     */
    public class JsInterface {
        /**
         * WebView calls this on its own bridge thread rather than the main thread. It only records
         * an analytics event and starts the detail activity.
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showContent(String content) {
            MobclickAgent.onEvent(mContext, "clickInformationList");
            Intent intent = new Intent(mContext, InformationDetailActivity.class);
            intent.putExtra("titleString", name);
            intent.putExtra("content", content);
            mContext.startActivity(intent);
        }
    }
}
