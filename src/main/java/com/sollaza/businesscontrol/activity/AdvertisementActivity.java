/*
 * Shows a web page named by the weburl intent extra in a full-screen WebView, with a percentage
 * progress bar and a back button in the title bar. Both the first URL and every later link
 * navigation pass through isWebUrl, so only http and https addresses are loaded. The hardware back
 * key walks the WebView's history before it closes the activity.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.NumberProgressBar;

public class AdvertisementActivity extends Activity {
    private WebView mWebView ;
    private NumberProgressBar numberprogressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to come before setContentView, which is why it
        // precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertisement);
        // initView must run first, because initData reads mWebView and the progress bar that
        // initView assigns.
        initView();
        initData();
    }

    /**
     * Returning true always tells the WebView that the app handled the link. A non-web scheme such
     * as tel: or mailto: is therefore not opened, while http(s) links load in this same view.
     */
    private class  webViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return  true;
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // A missing or non-web extra leaves the view blank, but the screen still opens.
        String weburl=getIntent().getStringExtra("weburl");
        if (isWebUrl(weburl)) {
            mWebView.loadUrl(weburl);
        }

        mWebView.setWebViewClient(new webViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set GONE. Below that, the bar is shown again only when it is
                // INVISIBLE and then updated, so a progress of 42 reads as 42% with the prefix and
                // suffix set in initView.
                if (newProgress == 100) {
                    numberprogressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if(View.INVISIBLE==numberprogressbar.getVisibility()){
                        numberprogressbar.setVisibility(View.VISIBLE);
                    }
                    numberprogressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        mWebView = (WebView) findViewById(R.id.webview);
        TextView mTvleft = (TextView) findViewById(R.id.title_left);
        TextView mTvCenter = (TextView) findViewById(R.id.title_center);
        TextView mTvRight = (TextView) findViewById(R.id.title_right);
        // INVISIBLE keeps the hidden title views' space, so the left button's position is
        // unchanged.
        mTvCenter.setVisibility(View.INVISIBLE);
        mTvRight.setVisibility(View.INVISIBLE);

        numberprogressbar      = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        numberprogressbar.setPrefix("");
        numberprogressbar.setSuffix("%");

        mTvleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes one page back and consumes the key. Back with no history finishes
        // the activity. Other keys return false so they get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
