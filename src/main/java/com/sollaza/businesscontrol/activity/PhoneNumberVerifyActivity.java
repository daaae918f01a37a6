/*
 * Shows a masked phone number taken from the launching intent, sends a verification code, checks
 * the code the user types, and then opens BindingBankActivity with a returned token and the
 * caller's bank and user data. Intent extras are read once in initData and kept in fields, and
 * btnNext packs them into a new intent after /captcha/verify succeeds. The flag field ties the two
 * network calls together: btnNext will not verify until /pay/sendCaptcha has succeeded. TimeCount
 * keeps the code button locked for 60 seconds after each successful send. A 503 result from the
 * next screen is passed back up so this screen closes as well.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.bean.UserInfoBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号验证界面
 */
public class PhoneNumberVerifyActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private EditText mPhoneNumber;
    private Button mBtnCode;
    private Button mBtnNext;
    /**
     * Countdown created in onCreate, started when a code is sent, and cancelled in onDestroy.
     */
    private TimeCount time;
    private EditText mEtCode;
    private String userName;
    private String tel;
    /**
     * Becomes true only in the success callback of the send-code request, and nothing in this
     * class sets it back to false.
     */
    boolean flag;
    private String idNumber;
    private String mCardNumber;
    private String bankName;
    private String cityId;
    /**
     * Comes from the "getPayInfoByIdNumber" extra and is forwarded unchanged under the same key.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Comes from the "payInfo" extra and is forwarded unchanged under the same key.
     */
    private UserInfoBean mBankCardInfor;
    /**
     * Text colour restored on the code button when the countdown finishes.
     */
    private final String mBtnCodeColor = "#2A57D4";
    private String idNumberUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phonenumber_verify);
        // 60,000 ms in total with a tick every 1,000 ms, so the button counts down once per second
        // for a minute.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        initView();
        initListener();
        initData();
        Util.settingActivity.add(this);
    }

    private void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mPhoneNumber = (EditText) findViewById(R.id.phone_et_phonenumber);
        mBtnCode = (Button) findViewById(R.id.phone_btn_getcode);
        mEtCode = (EditText) findViewById(R.id.phone_et_inputcode);
        mBtnNext = (Button) findViewById(R.id.phone_next);
    }

    private void initListener() {
        mBtnCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
    }

    private void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(mContext.getString(R.string.phone_number_verification));
        mTvRight.setVisibility(View.GONE);
        // Every value read here is a launch extra, and each one is null when the caller did not
        // supply it.
        mBankCardInfor = getIntent().getParcelableExtra("payInfo");
        mUserInfoBean = getIntent().getParcelableExtra("getPayInfoByIdNumber");
        idNumber = getIntent().getStringExtra("idNumber");
        userName = getIntent().getStringExtra("userName");
        tel = getIntent().getStringExtra("tel");
        // The card number, bank name and region id stay null unless the bean, its data and its
        // bank object are all present.
        if (mUserInfoBean != null) {
            if (mUserInfoBean.getData() != null && mUserInfoBean.getData().getBank() != null) {

                mCardNumber = mUserInfoBean.getData().getBank().getCardNumber();
                bankName = mUserInfoBean.getData().getBank().getBankName();
                cityId = mUserInfoBean.getData().getBank().getRegionId();
            }
        }
        // The number is masked by keeping characters 0 to 2 and everything from index 7 onward, so
        // "13812345678" becomes "138****5678". Both substring calls need the number to have at
        // least seven characters.
        mPhoneNumber.setText(tel == null ? "" : tel.substring(0, 3) + "****" + tel.substring(7, tel.length()));
        // The field is locked so it keeps showing the masked text, while the unmasked value in tel
        // is the one sent for verification.
        mPhoneNumber.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                Intent intent = new Intent();
                // The "UserInfoData" string is passed back unchanged with RESULT_OK, the same as
                // in onBackPressed, so the caller gets its data back whichever way the user
                // leaves.
                intent.putExtra("UserInfoData", getIntent().getStringExtra("UserInfoData"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.phone_btn_getcode:
                // The masked field text is only checked for emptiness; the send request itself
                // carries no phone number.
                btnGetCode(mPhoneNumber.getText().toString().trim());
                break;
            case R.id.phone_next:
                btnNext();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("UserInfoData", getIntent().getStringExtra("UserInfoData"));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void btnGetCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Util.toastShow(mContext.getString(R.string.please_input_phone), mContext);
            return;
        }
        // Empty parameter map, so the request body has no fields.
        Map<String, String> params = new HashMap<>();

        NetUtils.post(mContext, "/pay/sendCaptcha", params, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Only a successful response unlocks verification and starts the countdown. Only
                // onSuccess is given, so a failed send changes neither the flag nor the button.
                flag = true;
                time.start();
                // The button is disabled right away, and onTick keeps it disabled until onFinish
                // turns it back on.
                mBtnCode.setBackgroundResource(R.drawable.bank_bg_indexer);
                mBtnCode.setEnabled(false);

            }
        });


    }

    private void btnNext() {

        // Read from the launch intent and passed on to BindingBankActivity unchanged.
        String strType = getIntent().getStringExtra("strType");

        String code = mEtCode.getText().toString().trim();
        // Checks the tel extra, not the text field, because tel is the value that is actually
        // sent.
        if (TextUtils.isEmpty(tel)) {
            Util.toastShow(mContext.getString(R.string.please_input_phone), mContext);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Util.toastShow(mContext.getString(R.string.please_input_verification_code), mContext);
            return;
        }
        // Stops verification until a code has been sent successfully at least once.
        if (!flag) {
            Util.toastShow(mContext.getString(R.string.please_get_the_verification_code), mContext);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("tel", tel);
            map.put("captcha", code);
            NetUtils.post(mContext, "/captcha/verify", map, new NetUtils.OnResponseErrorListener() {
                @Override
                public void onSuccess(String response) {
                    // The verify response is parsed into a TokenBean, and its token is the only
                    // value from the response passed forward.
                    TokenBean tokenBean = GsonTools.changeGsonToBean(response, TokenBean.class);
                    String token = tokenBean.getToken();
                    Intent intent = new Intent(mContext, BindingBankActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("token", token);
                    // The Parcelable beans go in a Bundle that putExtras merges into the intent
                    // next to the string extras.
                    bundle.putParcelable("payInfo", mBankCardInfor);
                    bundle.putParcelable("getPayInfoByIdNumber", mUserInfoBean);
                    intent.putExtra("idNumber", idNumber);
                    intent.putExtra("userName", userName);
                    intent.putExtra("strType", strType);
                    intent.putExtra("tel", tel);
                    intent.putExtras(bundle);
                    // Request code 503. onActivityResult tests the result code and the "BACK"
                    // extra, not this request code.
                    startActivityForResult(intent, 503);
                }

                @Override
                public void onFailure(String error) {
                    Util.toastShow(error, mContext);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when the child returns result code 503 and its "BACK" extra is
        // also 503. It then passes the same pair to its own caller, so a chain of screens closes
        // one after another. Any other result leaves this screen open.
        if (503 == resultCode && data != null) {
            int intExtra = data.getIntExtra("BACK", 0);
            if (503 == intExtra) {
                setResult(503, new Intent().putExtra("BACK", 503));
                finish();
            }
        }
    }

    /**
     * Inner class, so its callbacks can reach mBtnCode and the activity resources directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Puts back the original label, colour, background and enabled state that the send
            // step changed.
            mBtnCode.setText(mContext.getString(R.string.get_verification_code));
            mBtnCode.setTextColor(Color.parseColor(mBtnCodeColor));
            mBtnCode.setEnabled(true);
            mBtnCode.setBackgroundResource(R.drawable.phone_btn_getcode);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mBtnCode.setEnabled(false);
            // Integer division truncates, so 42,700 ms left shows as "42s".
            mBtnCode.setText(millisUntilFinished / 1000 + "s");
            mBtnCode.setTextColor(getResources().getColor(R.color.time_text_color));
        }
    }
}
