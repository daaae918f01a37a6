/*
 * Shows the public account explanation. initData fills the fixed texts and, when the intent
 * carries a user name, a line with that name and a masked ID number; without a name that line is
 * hidden. The finish button closes every activity collected in the shared Util.settingActivity
 * list, empties it and closes this screen, while the back title item closes only this one.
 */
package com.sollaza.businesscontrol.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.Util;

/**
 * 微信公众号说明：绑定微信后显示，完成时关闭设置流程中打开的界面
 */
public class ThePublicActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private TextView mTvUser;
    private TextView mTvContent;
    private Button mBtnFinish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_the_public;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvUser = (TextView) findViewById(R.id.tv_public_user);
        mTvContent = (TextView) findViewById(R.id.tv_public_content);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.the_public_title));
        mTvRight.setVisibility(View.GONE);
        mTvContent.setText(getString(R.string.the_public_content));
        mBtnFinish.setText(getString(R.string.finish));
        // Either extra may be absent, and getStringExtra then yields null, which the empty check
        // and maskId both accept.
        String userName = getIntent().getStringExtra("mWeiXinUserName");
        String idNumber = getIntent().getStringExtra("mWeiXinIdNumber");
        // 从实名认证界面进入时没有姓名和身份证号
        if (TextUtils.isEmpty(userName)) {
            mTvUser.setVisibility(View.GONE);
        } else {
            // the_public_user is formatted with two arguments: the name and the masked number.
            mTvUser.setText(getString(R.string.the_public_user, userName, maskId(idNumber)));
        }
    }

    /** 身份证号只显示前4位和后4位 */
    private String maskId(String idNumber) {
        // Eight characters or fewer are shown whole and null becomes an empty string; longer
        // values keep four characters at each end with ten stars between whatever the length, e.g.
        // ABCDEFGHIJKL becomes ABCD**********IJKL.
        if (idNumber == null || idNumber.length() <= 8) {
            return idNumber == null ? "" : idNumber;
        }
        return idNumber.substring(0, 4) + "**********" + idNumber.substring(idNumber.length() - 4);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_finish://完成：关闭提现设置流程中的界面
                for (Activity activity : Util.settingActivity) {
                    activity.finish();
                }
                // Emptying the list stops a later pass from finishing these activities again and
                // drops the references to them.
                Util.settingActivity.clear();
                finish();
                break;
            default:
                break;
        }
    }
}
