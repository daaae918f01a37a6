/*
 * Lets the user change the password. The three fields are checked in a fixed order, and then only
 * the original and new passwords are posted to passport/modifyPwd. On success the
 * remember-password flag is turned off and the login screen is opened. The title button simply
 * closes the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.VerificationUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwActivity extends NewBaseActivity {


    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;

    @BindView(R.id.edt_input_original_pwd)
    EditText mEdtInputOriginalPwd;
    @BindView(R.id.edt_input_new_pwd)
    EditText mEdtInputNewPwd;
    @BindView(R.id.edt_input_enter_pwd)
    EditText mEdtInputEnterPwd;
    @BindView(R.id.btn_confirm_submit)
    Button mBtnConfirmSubmit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_modifypw;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.modify_pwd));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnConfirmSubmit.setOnClickListener(this);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            //修改密码
            case R.id.btn_confirm_submit:
                hideSoftInputView();
                confirmSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first rule that fails and shows its toast: original empty, new empty,
     * VerificationUtils.isChar true for the new password, new shorter than 6, confirmation empty,
     * then new and confirmation different. For example, once past isChar, a 5-character new
     * password stops at the length rule, and no request is sent.
     */
    private void confirmSubmit() {
        String originalPwd = UiUtils.getText(mEdtInputOriginalPwd);
        String newPwd = UiUtils.getText(mEdtInputNewPwd);
        String enterPwd = UiUtils.getText(mEdtInputEnterPwd);
        // 密码为空提示
        if (TextUtils.isEmpty(originalPwd)) {
            ToastUtil.showToast(getString(R.string.msg_original_pwd_notnull), mContext);
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showToast(getString(R.string.msg_new_pwd_notnull), mContext);
        } else if (VerificationUtils.isChar(newPwd)) {
            ToastUtil.showToast(mContext.getString(R.string.enter_english_character), mContext);
        } else if (newPwd.length() < 6) {
            ToastUtil.showToast(mContext.getString(R.string.password_must_not_be_less_than_6), mContext);
        } else if (TextUtils.isEmpty(enterPwd)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_confirm_password_notnull));
        } else {
            //对比两次密码
            if (!newPwd.equals(enterPwd)) {
                ToastUtil.showToast(mContext, getString(R.string.password_inconsistency));
            } else {
                Map<String, String> map = new HashMap<>();
                // The confirmation field is compared only on the device and is never posted.
                map.put("password", originalPwd);
                map.put("newPassword", newPwd);
                RetrofitUtils.getApi(mContext).post("passport", "modifyPwd", map, SuccessBean.class,
                        new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SuccessBean toBean) {
                        ToastUtil.showToast(mContext, getString(R.string.password_modification_success));
                        // The flag under the key IBcmpApi_remember_pw is set to false before the
                        // login screen opens.
                        SharePreferenceUtil.setBoolean(mContext, "IBcmpApi_remember_pw", false);
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                });
            }

        }
    }

}
