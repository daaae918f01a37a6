/*
 * Settings screen with links to the account security and about pages and a logout button. Logout
 * first asks for confirmation, then posts "logout". toLogin runs on either the reply or an error:
 * it clears the stored cookies and starts LoginActivity in a fresh task, which drops the back
 * stack that held this screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.HashMap;

/**
 * 设置：账号与安全、关于、退出登录
 */
public class PersonSettingActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private TextView mTvAccountSecurity;
    private TextView mTvAbout;
    private Button mBtnLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_setting;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvAccountSecurity = (TextView) findViewById(R.id.tv_account_security);
        mTvAbout = (TextView) findViewById(R.id.tv_about);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvAccountSecurity.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.person_setting_title));
        mTvRight.setVisibility(View.GONE);
        mTvAccountSecurity.setText(getString(R.string.account_security));
        mTvAbout.setText(getString(R.string.person_about));
        mBtnLogout.setText(getString(R.string.person_logout));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_account_security:
                startActivity(new Intent(mContext, AccountSecurityActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.btn_logout:
                // Confirming calls logout(); cancelling leaves the user logged in and the screen
                // unchanged.
                DialogFragmentHelper.showConfirmDialogCancel(getSupportFragmentManager(), getString(R.string.person_logout_confirm), new IDialogCancelListener<Integer>() {
                    @Override
                    public void onDataResult(Integer result) {
                        logout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, null);
                break;
            default:
                break;
        }
    }

    /**
     * 注销：先通知服务器（还带着会话 cookie），无论成功与否都清除 cookie 并回到登录界面
     */
    private void logout() {
        RetrofitUtils.getApi(mContext).post("logout", new HashMap<String, String>(), LogOutBean.class, new RetrofitUtils.OnRetrofitErrorResponse<LogOutBean>() {
            @Override
            public void onNext(LogOutBean toBean) {
                // A reply and an error lead to the same exit, so a network failure cannot keep the
                // user logged in on the device.
                toLogin();
            }

            @Override
            public void onError() {
                toLogin();
            }
        });
    }

    private void toLogin() {
        // The stored cookies are cleared before LoginActivity starts, so the login screen begins
        // without the old session.
        new SharedPrefsCookiePersistor(this).clear();
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back from login
        // cannot return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
