/*
 * Shows the payment agreement page in a WebView, with a wait dialog while it loads and a confirm
 * area whose image leads to UserInfoActivity. onCreate runs initView, initListener and initData in
 * that order, because each later step uses the views assigned by initView. The agreementGone extra
 * decides whether the confirm area is shown, so callers can open the page without it.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.net.RetrofitUtils;

/**
 * 协议界面
 */
public class AgreementActivity extends BaseActivity {
    private WebView mWebView;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private RelativeLayout mLinearLayoutOkConent;
    private ImageView mImgOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement);
        initView();
        initListener();
        initData();
    }
    private void initView(){
        mTvLeft=(TextView)findViewById(R.id.title_left);
        mTvCenter=(TextView)findViewById(R.id.title_center);
        mTvRight=(TextView)findViewById(R.id.title_right);
        mWebView=(WebView)findViewById(R.id.webview);
        mLinearLayoutOkConent=(RelativeLayout) findViewById(R.id.agreement_ll_okcontent);
        mImgOk=(ImageView)findViewById(R.id.agreement_img_ok);
    }
    private void  initListener(){
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting UserInfoActivity keeps this page out of the back stack.
                Intent intent=new Intent(AgreementActivity.this,UserInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void  initData(){
        mTvCenter.setText(getString(R.string.agreement));
        mTvLeft.setText("");
        // With its text cleared, the back label shows only a close icon on its left.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agreement_btn_close,0,0,0);
        mTvRight.setVisibility(View.INVISIBLE);
        String  viewHide =getIntent().getStringExtra("agreementGone");
        // Only the exact string gone hides the confirm area; a missing extra or any other value
        // shows it.
        if("gone".equals(viewHide)){
            mLinearLayoutOkConent.setVisibility(View.GONE);
        }else{
            mLinearLayoutOkConent.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl("http://portal.example/agreement/payAgreement.html");
        // Captured as final so that the show here and the hides in the client callbacks are called
        // on the same instance.
        final RetrofitUtils retrofitUtils =  RetrofitUtils.getApi(mContext);
        // Shown before the client is attached; the finished and error callbacks below each hide
        // it.
        retrofitUtils.showWaitDialog();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                retrofitUtils.hideWaitDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                retrofitUtils.hideWaitDialog();
                // After an error the page body is replaced by an inline message asking the user to
                // check the network and reload, instead of the WebView's own error page.
                view.loadUrl("javascript:document.body.innerHTML=\"<div style='text-align:center;margin-top:100px' >数据获取失败<br/>请检查网络后,重新加载</div>\"");
            }
        });
    }
}
