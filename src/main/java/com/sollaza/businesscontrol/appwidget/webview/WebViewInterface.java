/*
 * Sets a session cookie for the page's URL from the stored session id, then starts loading the
 * page. One overload leaves the WebView setup to UiUtils along with a progress bar; the other
 * configures the WebView itself.
 */
package com.sollaza.businesscontrol.appwidget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollaza.businesscontrol.appwidget.NumberProgressBar;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

/**
 * 网页的加载：把登录的会话（cookie sid）同步给WebView，然后打开网页。The screens also add this object
 * to the page as the JavaScript object "android".
 */
public class WebViewInterface {

    private final Context mContext;

    public WebViewInterface(Context context) {
        mContext = context;
    }

    /**
     * 同步cookie并加载网页，进度显示在numberProgressBar上（加载完隐藏）
     */
    public void synCookies(WebView webView, NumberProgressBar numberProgressBar, String url) {
        setSessionCookie(url);
        UiUtils.setWebView(webView, numberProgressBar, url);
    }

    /**
     * 同步cookie并加载网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void synCookies(WebView webView, String url) {
        setSessionCookie(url);
        // Turns on JavaScript and DOM storage. The plain WebViewClient keeps link navigation
        // inside this WebView instead of handing it to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    private void setSessionCookie(String url) {
        // The cookie is always "sid=" followed by the value saved under "sessionid", and it is set
        // before either overload starts the load.
        Util.synCookies(mContext, url, "sid=" + SharePreferenceUtil.getString(mContext, "sessionid"));
    }
}
