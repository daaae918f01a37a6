/*
 * Verifies the user with a code sent to the phone number on their profile, then routes by the
 * "Gesture" extra to a gesture or password-protection screen. initData fetches the profile to fill
 * mTel, shown masked, and prepares a 60-second countdown. getCode sends a code to mTel and starts
 * the countdown on success, and report submits the typed code with mTel to captcha/verify. The
 * token from verification is passed to the next screen, or used here directly to turn the gesture
 * off. Results from launched screens under codes 29 and 101 are relayed back to this screen's
 * caller.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GestureUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记手势密码
 */
public class GestureForgetPwActivity extends NewBaseActivity {


    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.edt_modify_phone)
    EditText mEdtModifyPhone;
    @BindView(R.id.check_modify_phone_code)
    CheckBox mCheckModifyPhoneCode;
    @BindView(R.id.edt_code)
    EditText mEdtCode;
    @BindView(R.id.img_code)
    ImageView mImgCode;
    @BindView(R.id.btn_binding)
    Button mBtnBinding;
    /**
     * Full phone number from /user/basicInfo. It stays null until that response arrives, and both
     * the code request and the verification send it.
     */
    private String mTel;
    private TimeCount mTime;
    /**
     * Routing flag from the intent: "0", "1", "2", "3", "Authenticate", or empty or absent.
     */
    private String mGestureFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_forgetpw;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mCheckModifyPhoneCode.setOnClickListener(this);
        mBtnBinding.setOnClickListener(this);
        mEdtCode.addTextChangedListener(new MyTextWatcher(mEdtCode, mImgCode));
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.msg_verification));
        mTvRight.setVisibility(View.GONE);
        // The phone field only displays the masked number and cannot be edited; codes always go to
        // mTel.
        mEdtModifyPhone.setEnabled(false);
        mGestureFlag = getIntent().getStringExtra("Gesture");
        // 60000 ms in total with a tick every 1000 ms. Each tick shows the remaining whole
        // seconds, for example 45000 ms left shows "45s".
        mTime = new TimeCount(60000, 1000);
        getTel();//获取电话号码
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.check_modify_phone_code:
                // Tapping the checkbox requests a code. The countdown keeps it disabled while
                // running.
                getCode();
                break;
            case R.id.btn_binding:
                report();
                break;
        }
    }

    /**
     * 提交验证码，验证通过则返回token
     */
    private void report() {
        // An empty code only shows a toast and sends nothing.
        String myCode = UiUtils.getText(mEdtCode);
        if (TextUtils.isEmpty(myCode)) {
            ToastUtil.showToast(this, mContext.getString(R.string.gesture_input_verification_code));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("captcha", myCode);
            map.put("tel", mTel);
            // The verify response is parsed into TokenBean. Only onNext acts, and a null bean
            // leads nowhere.
            RetrofitUtils.getApi(mContext).post("captcha", "verify", map, TokenBean.class, new RetrofitUtils.OnRetrofitResponse<TokenBean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(TokenBean toBean) {
                    if (toBean != null) {
                        final String myToken = toBean.getToken();
                        // The flag values differ, so at most one branch runs. For example, "2"
                        // turns the gesture off on this screen without opening another one.
                        if (!TextUtils.isEmpty(mGestureFlag)) {
                            if (mGestureFlag.equals("0")) {    //修改手势密码
                                Intent intent = new Intent(GestureForgetPwActivity.this, GestureResetPWActivity.class);
                                intent.putExtra("token", myToken);
                                intent.putExtra("IN", "in");
                                // Request code 29. onActivityResult relays a result 29 carrying
                                // tag "9" back up.
                                startActivityForResult(intent, 29);
                            }
                            if (mGestureFlag.equals("1")) { //打开手势密码
                                Intent intent = new Intent(GestureForgetPwActivity.this, GestureEditActivity.class);
                                intent.putExtra("token", myToken);
                                startActivity(intent);
                            }
                            if (mGestureFlag.equals("2")) { //关闭手势密码
                                closeGesturePW(myToken);
                            }
                            if (mGestureFlag.equals("3")) {    //账户安全并且点击手势密码
                                Intent intent = new Intent(GestureForgetPwActivity.this, GestureResetPWActivity.class);
                                // Forwards the account security extra unchanged, so the reset
                                // screen can tell where the flow started.
                                intent.putExtra(AccountSecurityActivity.class.getSimpleName(),getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()));
                                intent.putExtra("token", myToken);
                                startActivityForResult(intent, 29);
                            }
                            if (mGestureFlag.equals("Authenticate")) { //开启密码保护
                                Intent intent = new Intent(GestureForgetPwActivity.this, PasswordProtectSettingActivity.class);
                                intent.putExtra("token", myToken);
                                startActivityForResult(intent, 101);
                            }
                        } else {    //密码保护申请解锁密码
                            Intent intent = new Intent(GestureForgetPwActivity.this, PasswordProtectSettingActivity.class);
                            startActivityForResult(intent, 101);
                        }

                    }
                }
            });
        }
    }

    /**
     * 关闭手势密码
     */
    protected void closeGesturePW(final String myToken) {
        // Sends enable=false with the token from verification. Success stores 0 through
        // saveFiveTime for the stored userId and clears "gestureenable".
        Map<String, String> map = new HashMap<>();
        map.put("enable", "false");
        map.put("token", myToken);
        NetUtils.post(this, "/passport/enableGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                String userId = SharePreferenceUtil.getString(mContext, "userId");
                GestureUtils.saveFiveTime(mContext, userId, 0);
                SharePreferenceUtil.setBoolean(mContext, "gestureenable", false);
                ToastUtil.showToast(GestureForgetPwActivity.this, mContext.getString(R.string.gesture_closed));
                // When started from account security, this screen answers with result 29 and tag
                // "9", the same pair that onActivityResult relays. Otherwise it returns to
                // GestureSettingPwActivity with CLEAR_TOP.
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    Intent intent = new Intent();
                    intent.putExtra("tag", "9");
                    setResult(29, intent);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(GestureForgetPwActivity.this, mContext.getString(R.string.gesture_closed_fail));
                // On failure, only the non-account-security case navigates away. From account
                // security the screen stays open after the toast.
                if (!AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // 发送请求，获取验证码
        Map<String, String> map = new HashMap<>();
        // The countdown starts only after the server accepts the send. A failure cancels it,
        // enables the checkbox again and shows the server's error text.
        map.put("tel", mTel);
        NetUtils.post(mContext, "/pay/sendCaptcha", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                mTime.start();
            }

            @Override
            public void onFailure(String error) {
                mTime.cancel();
                mCheckModifyPhoneCode.setEnabled(true);
                Util.toastShow(error, GestureForgetPwActivity.this);
            }
        });
    }

    /**
     * 获取个人资料
     */
    private void getTel() {
        // Requests the profile with an empty body. Only success is handled; it fills mTel and the
        // masked field.
        NetUtils.post(mContext, "/user/basicInfo", new HashMap(), new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                PersonBasDataBean toBean = GsonTools.changeGsonToBean(response, PersonBasDataBean.class);
                PersonBasDataBean.DataBean data = toBean.getData();
                mTel = data.getTel();
                String oldNumber = UiUtils.getText(mTel);
                // Numbers longer than 7 characters keep their first 3 and last 4 characters. For
                // example, 12345678901 shows as 123****8901. Shorter numbers leave the field
                // empty.
                if (UiUtils.getText(oldNumber).length() > 7) {
                    mEdtModifyPhone.setText(oldNumber.substring(0, 3) + "****" + oldNumber.substring(oldNumber.length() - 4, oldNumber.length()));
                }
            }

        });
    }

    /**
     * An inner class, so its callbacks can change the checkbox of the enclosing screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When time runs out, the checkbox can be tapped again for a new code and returns to
            // its normal look.
            mCheckModifyPhoneCode.setEnabled(true);
            mCheckModifyPhoneCode.setChecked(false);
            mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.blue));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Each tick keeps the checkbox disabled and checked and writes the remaining seconds
            // into its label.
            mCheckModifyPhoneCode.setEnabled(false);//防止重复点击
            mCheckModifyPhoneCode.setChecked(true);
            mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.color_999999));
            mCheckModifyPhoneCode.setText((millisUntilFinished / 1000) + "s");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops further ticks or a finish call from touching views of a
        // destroyed screen.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * 处理子界面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the child screen returned data. A result 29 with tag "9" is passed on and
        // this screen finishes, so a gesture close travels up a chain of screens.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String tagString = data.getStringExtra("tag");
            if (resultCode == 29) {
                if (tagString.equals("9")) {    //9 关闭手势密码,返回设置手势密码界面
                    Intent intent = new Intent();
                    intent.putExtra("tag", "9");
                    setResult(29, intent);
                    finish();
                }
            }

            // For request 101 this screen always finishes, replying with result code 101 and a
            // "value" extra.
            if (requestCode == 101) {//请求密码保护设置返回
                if (tagString == null && "".equals(tagString)) {
                    Intent intent = new Intent();
                    intent.putExtra("value", "");
                    setResult(101, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("value", "true");
                    setResult(101, intent);
                    finish();
                }

            }
        }
    }
}
