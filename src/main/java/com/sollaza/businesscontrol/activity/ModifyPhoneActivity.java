/*
 * First step of changing the phone number: it shows the current number masked and sends a
 * verification code to it. It then checks the code the user enters. Tapping the code checkbox
 * posts the old number to "/user/updateTel/sendCaptcha" and starts a 60-second TimeCount that
 * disables the checkbox while showing the seconds left. A verified code yields a token that opens
 * ModifyPhoneNextActivity as request 12. When that screen returns, its "value" is forwarded with
 * result code 7. Backing out answers code 1 with an empty value.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号码
 */

public class ModifyPhoneActivity extends NewBaseActivity {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.edt_modify_phone)
    EditText mEdtModifyPhone;
    @BindView(R.id.img_modify_phone)
    ImageView mImgModifyPhone;
    @BindView(R.id.check_modify_phone_code)
    CheckBox mCheckModifyPhoneCode;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.img_code)
    ImageView mImgCode;
    @BindView(R.id.btn_binding)
    Button mBtnBinding;
    /**
     * The full, unmasked number from the intent; the edit field shows only the masked form, but
     * both requests send this value.
     */
    private String oldNumber;
    private String contentString;
    private String myCode;
    private TimeCount mTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyphone;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnBinding.setOnClickListener(this);
        mCheckModifyPhoneCode.setOnClickListener(this);
        mEdtCode.addTextChangedListener(new MyTextWatcher(mEdtCode, mImgCode));
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.msg_verification));
        mTvRight.setVisibility(View.GONE);
        // 60000 ms counted in 1000 ms steps, so onTick runs about once a second for one minute.
        mTime = new TimeCount(60000, 1000);
        oldNumber = UiUtils.getText(getIntent().getStringExtra("value"));
        // Keeps the first 3 and last 4 characters: "12345678901" becomes "123****8901". Numbers of
        // 7 characters or fewer leave the field empty.
        if (UiUtils.getText(oldNumber).length() > 7) {
            mEdtModifyPhone.setText(oldNumber.substring(0, 3) + "****" + oldNumber.substring(oldNumber.length() - 4, oldNumber.length()));
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                setResult(1, new Intent().putExtra("value", ""));
                finish();
                break;
            case R.id.check_modify_phone_code://验证码
                Map<String, String> map = new HashMap<>();
                map.put("tel", oldNumber);
                getData("/user/updateTel/sendCaptcha", map);
                // The countdown starts immediately, before the send request answers; onFailure
                // below cancels it if sending fails.
                mTime.start();
                break;
            case R.id.btn_binding://确认更改
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * 确认更改验证码
     */
    private void submitData() {
        myCode = UiUtils.getText(mEdtCode);
        if (myCode.equals("")) {
            ToastUtil.showToast(this, mContext.getString(R.string.gesture_input_verification_code));
        } else {
            final Map<String, String> map1 = new HashMap<>();
            map1.put("captcha", myCode);
            map1.put("tel", oldNumber);
            RetrofitUtils.getApi(mContext).post("captcha", "verify", map1, TokenBean.class, new RetrofitUtils.OnRetrofitResponse<TokenBean>() {
                @Override
                public void onNext(TokenBean toBean) {
                    // The token from verification and the old number both go to the next step; a
                    // null bean means no navigation.
                    if (toBean != null) {
                        String myToken = toBean.getToken();
                        Intent intent = new Intent(mContext, ModifyPhoneNextActivity.class);
                        intent.putExtra("Token", myToken);
                        intent.putExtra("oldNumber", oldNumber);
                        startActivityForResult(intent, 12);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * post请求方式
     *
     * @param url
     * @param map
     */
    public void getData(String url, Map<String, String> map) {
        // onSuccess does nothing, so the running countdown continues and the user simply waits for
        // the code.
        NetUtils.post(this, url, map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String valueString) {
            }

            @Override
            public void onFailure(String error) {
                // cancel() suppresses onFinish, so the checkbox has to be re-enabled here by hand
                // to allow another request.
                mTime.cancel();
                mCheckModifyPhoneCode.setEnabled(true);
                Util.toastShow(error, ModifyPhoneActivity.this);
            }
        });
    }

    @Override
    public void setReqResult(String modleString, String valueString) {
        super.setReqResult(modleString, valueString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the title back button: result code 1 with an empty
        // value. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("value", "");
            setResult(1, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An inner class so its callbacks can reach the activity's checkbox. onTick locks it and shows
     * the countdown; onFinish unlocks it and restores the request text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override

        public void onFinish() {

            // 重新获取验证码

            mCheckModifyPhoneCode.setEnabled(true);
            mCheckModifyPhoneCode.setChecked(false);
            mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.blue));
            mCheckModifyPhoneCode.setText(mContext.getString(R.string.get_verification_code));

        }

        @Override

        public void onTick(long millisUntilFinished) {

            mCheckModifyPhoneCode.setEnabled(false);
            mCheckModifyPhoneCode.setChecked(true);
            mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.color_999999));
            // Integer division truncates: 59500 ms left shows "59s".
            mCheckModifyPhoneCode.setText(millisUntilFinished / 1000 + "s");

        }

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks do not keep updating views after the activity is
        // destroyed.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showSoftInputView(View editView) {
        super.showSoftInputView(editView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result from the next step, whatever its code,
        // is forwarded as code 7 with its "value" extra.
        if (requestCode == 12) {
            contentString = data.getStringExtra("value");
            Intent intent = new Intent();
            intent.putExtra("value", contentString);
            setResult(7, intent);
            finish();
        }
    }
}
