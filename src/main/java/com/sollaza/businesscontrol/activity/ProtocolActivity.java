/*
 * Shows the user agreement before login. Views are looked up in initView, the back title item and
 * the accept button get this activity as click listener, and initData fills the title, agreement
 * text and button label from string resources while hiding the right title item. Declining only
 * closes the screen; accepting opens LoginActivity and then closes this one.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * 用户协议：引导页之后显示，同意后进入登录界面
 */
public class ProtocolActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private TextView mTvContent;
    private Button mBtnAccept;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    /**
     * initListener and initData dereference these fields, so this lookup must run before them.
     */
    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvContent = (TextView) findViewById(R.id.tv_protocol_content);
        mBtnAccept = (Button) findViewById(R.id.btn_accept);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnAccept.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.protocol_title));
        mTvRight.setVisibility(View.GONE);
        mTvContent.setText(getString(R.string.protocol_content));
        mBtnAccept.setText(getString(R.string.protocol_accept));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://不同意，退出
                finish();
                break;
            case R.id.btn_accept://同意，进入登录界面
                // Finishing right after starting login keeps this screen off the back stack.
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
