/*
 * Shows the details of one system notice, either as plain text fields or as a web page, chosen by
 * the "type" intent extra. onCreate sets the layout and then calls findViewById, inite and
 * setListner in that order, because inite and setListner use the views bound in the first step. In
 * web mode the stored session id is set as a cookie for the page url before loading. A progress
 * layer stays shown until loading reaches 100.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.Util;

/**
 * 系统信息详情
 */
public class NoticeInforActivity extends BaseActivity {

    //返回键
    private ImageView backImageView;

    //title
    private TextView titleTextView;

    //时间
    private TextView titmeTextView;

    //发送人
    private TextView personTextView;

    //内容
    private TextView contentTextView;

    //内容
    private WebView webView;

    //进度条界面
    private View prograssView;

    @Override
    public void findViewById() {
        super.findViewById();
        backImageView = (ImageView) findViewById(R.id.img_back);
        titleTextView = (TextView) findViewById(R.id.text_title);
        titmeTextView = (TextView) findViewById(R.id.text_time);
        personTextView = (TextView) findViewById(R.id.text_person);
        contentTextView = (TextView) findViewById(R.id.text_content);
        webView = (WebView) findViewById(R.id.webview);
        prograssView = findViewById(R.id.progreslayout_id);
    }

    @Override
    public void inite() {
        super.inite();
        Intent intent = getIntent();
        // The intent must carry a "type" extra; exactly "0" fills the four text views, and any
        // other value shows the web view and its progress layer instead.
        if(intent.getStringExtra("type").equals("0")){   //简单信息
            titleTextView.setText(intent.getStringExtra("title"));
            titmeTextView.setText(intent.getStringExtra("time"));
            contentTextView.setText(intent.getStringExtra("content"));
            personTextView.setText(intent.getStringExtra("sendperson"));
        }else{  //webview
            webView.setVisibility(View.VISIBLE);
            prograssView.setVisibility(View.VISIBLE);
            String sessionid=SharePreferenceUtil.getString(mContext,"sessionid");
            // The cookie is set before loadUrl so that the first request for the page already
            // carries the session id.
            Util.synCookies(this,intent.getStringExtra("url"),"sid="+sessionid);
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    if(progress==100){
                        // The progress layer is hidden only once loading reports 100, so it stays
                        // over the page during all earlier steps.
                        prograssView.setVisibility(View.GONE);
                    }
                }
            });
            webView.setWebViewClient(new myWebViewClient());
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    public void setListner() {
        super.setListner();
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeinfor);
        findViewById();
        inite();
        setListner();
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links followed inside the page load in this same WebView; returning true tells
            // WebView that the load was handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
