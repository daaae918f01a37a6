/*
 * Resets a forgotten password with two server calls. sendCode requires the account to match one of
 * three phone-number patterns, then posts it to captcha/sendByUsername. When a reply arrives it
 * starts a 60-second TimeCount that disables the code button and shows the seconds left. submit
 * checks the account, code and both password entries in a fixed order, posts them to
 * passport/resetPwd, and closes the screen on success. ButterKnife injects the views in initView,
 * which must run before initListener uses them.
 */
package com.sollaza.businesscontrol.activity;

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
import com.sollaza.businesscontrol.bean.ResponseNomalBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 **/
public class ForgetPwActivity extends NewBaseActivity {

    /**
     * These fields are package-visible and non-final because the generated
     * ForgetPwActivity_ViewBinding assigns them directly during ButterKnife.bind.
     */
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.acountedite_id)
    EditText mEtAcountediteId;
    @BindView(R.id.acountedite_id_del)
    ImageView mImgAcountediteIdDel;
    /**
     * A CheckBox serves as the send-code button; TimeCount changes its label, colours and enabled
     * state.
     */
    @BindView(R.id.sure_btn_id)
    CheckBox mCheckSureBtnId;
    @BindView(R.id.testedite_id)
    EditText mEtTestediteId;
    @BindView(R.id.testedite_id_del)
    ImageView mImgTestediteIdDel;
    @BindView(R.id.pwedite_id)
    EditText mEtPwediteId;
    @BindView(R.id.pwedite_id_del)
    ImageView mImgPwediteIdDel;
    @BindView(R.id.surepwedite_id)
    EditText mEtSurepwediteId;
    @BindView(R.id.surepwedite_id_del)
    ImageView mImgSurepwediteIdDel;
    @BindView(R.id.button_sure)
    Button mBtnSure;
    /**
     * Created once in initData and reused for every send, so each successful send restarts the
     * same countdown.
     */
    private TimeCount mTimeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpw;
    }

    @Override
    public void initView() {
        // ButterKnife finds ForgetPwActivity_ViewBinding and uses it to fill every @BindView field
        // from this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mCheckSureBtnId.setOnClickListener(this);
        mImgAcountediteIdDel.setOnClickListener(this);
        mImgTestediteIdDel.setOnClickListener(this);
        mImgPwediteIdDel.setOnClickListener(this);
        mImgSurepwediteIdDel.setOnClickListener(this);
        // Each MyTextWatcher pairs an input field with its delete icon.
        mEtAcountediteId.addTextChangedListener(new MyTextWatcher(mEtAcountediteId, mImgAcountediteIdDel));
        mEtTestediteId.addTextChangedListener(new MyTextWatcher(mEtTestediteId, mImgTestediteIdDel));
        mEtPwediteId.addTextChangedListener(new MyTextWatcher(mEtPwediteId, mImgPwediteIdDel));
        mEtSurepwediteId.addTextChangedListener(new MyTextWatcher(mEtSurepwediteId, mImgSurepwediteIdDel));
    }

    @Override
    public void initData() {
        mTvLeft.setText("");
        mTvCenter.setText(getString(R.string.find_pwd));
        mTvRight.setVisibility(View.GONE);
        // 60000 ms in total with a 1000 ms interval, so the button's seconds update about once per
        // second for a minute.
        mTimeCount = new TimeCount(60000, 1000);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.sure_btn_id:
                sendCode();
                break;
            case R.id.button_sure:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for a non-null string in which every char is at most 127, so an empty
     * string passes. The loop does not stop at the first bad char: "ab中文" shows the toast twice
     * and returns false.
     */
    public boolean regPwd(String password) {
        boolean flag = false;
        if (password != null) {
            flag = true;
            char[] array = password.toCharArray();
            for (char c : array) {
                if (c > 127) {
                    flag = false;
                    Util.toastShow(mContext.getString(R.string.enter_english_character), mContext);
                }
            }
        }
        return flag;
    }

    /**
     * 利用正则表达式判断字符串是否是手机号
     * 验证手机格式
     */
    public boolean isMobileNO(String mobiles) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {

            // String.matches must cover the whole input, so each pattern accepts either a
            // three-digit prefix plus eight digits or a four-digit prefix plus seven digits.
            // Either way the input is 11 digits; for example, 134 followed by eight digits matches
            // isMatch1.
            String isMatch1 = "^((13[4-9])|(147)|(149)|(15[0-2,7-9])|(178)|(18[2-4,7-8]))\\d{8}|(1705)\\d{7}$";
            String isMatch2 = "^((13[0-2])|(145)|(15[5-6])|(176)|(18[5,6]))\\d{8}|((1709)|(1708))\\d{7}$";
            String isMatch3 = "^((133)|(153)|(177)|(170)|(173)|(18[0,1,9]))\\d{8}|(1700)\\d{7}$";
            if (mobiles.matches(isMatch1) || mobiles.matches(isMatch2) || mobiles.matches(isMatch3)) {
                flag = true;
            }

        }

        return flag;
    }


    /**
     * 提交
     */
    private void submit() {
        // validate
        hideSoftInputView();
        // The checks below run in this order and stop at the first failure with a single toast.
        // The account is not tested against the phone patterns here, only in sendCode.
        String accountString = UiUtils.getText(mEtAcountediteId);
        String testnumberString = UiUtils.getText(mEtTestediteId);
        String pwString = UiUtils.getText(mEtPwediteId);
        String surepwString = UiUtils.getText(mEtSurepwediteId);
        if (TextUtils.isEmpty(accountString)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_account));
            return;
        }
        if (TextUtils.isEmpty(testnumberString)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_verification_code));
            return;
        }
        if (TextUtils.isEmpty(pwString)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_newpassword));
            return;
        }
        // Both entries go through regPwd before the confirmation is checked for emptiness. An
        // empty confirmation passes regPwd and is caught by the empty check further down.
        if (!regPwd(pwString) || !regPwd(surepwString)) {
            return;
        }
        // Length counts chars, so "abc12" (five chars) is rejected and "abc123" passes.
        if (pwString.length() < 6) {
            ToastUtil.showToast(mContext.getString(R.string.password_must_not_be_less_than_6), mContext);
            return;
        }
        if (TextUtils.isEmpty(surepwString)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_confirm_password));
            return;
        }
        // String.equals is case-sensitive, so the two entries must match exactly.
        if (!pwString.equals(surepwString)) {
            ToastUtil.showToast(mContext.getString(R.string.check_out_and_input), mContext);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", accountString);
        map.put("password", pwString);
        map.put("captcha", testnumberString);
        // The success toast and finish run only when onNext delivers a SuccessBean; onCompleted
        // does nothing.
        RetrofitUtils.getApi(mContext).post("passport", "resetPwd", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {
                Util.showToast(mContext.getString(R.string.pass_word_set_succeed), ForgetPwActivity.this);
                finish();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String acountString = UiUtils.getText(mEtAcountediteId);
        if (TextUtils.isEmpty(acountString)) {
            ToastUtil.showToast(mContext, getString(R.string.msg_account));
            return;
        }
        if (!isMobileNO(acountString)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.input_right_phone));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", acountString);
        // onError cancels the countdown. cancel does not call onFinish, so the button stays in
        // whatever state it had.
        RetrofitUtils.getApi(mContext).post("captcha", "sendByUsername", map, ResponseNomalBean.class, new RetrofitUtils.OnRetrofitErrorResponse<ResponseNomalBean>() {
            @Override
            public void onError() {
                mTimeCount.cancel();
            }

            @Override
            public void onNext(ResponseNomalBean toBean) {
                // The countdown starts on every onNext, even when toBean is null; only the toast
                // depends on a non-null reply.
                mTimeCount.start();
                if (toBean != null) {
                    Util.showToast(mContext.getString(R.string.verification_code_send), ForgetPwActivity.this);
                }
            }
        });
    }

    /**
     * Declared as an inner class so its callbacks can reach the activity's mCheckSureBtnId,
     * mContext and getResources.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button's label, colour, background and enabled state
            // are restored so another code can be requested.
            mCheckSureBtnId.setText(mContext.getString(R.string.get_verification_code));
            mCheckSureBtnId.setEnabled(true);
            mCheckSureBtnId.setTextColor(getResources().getColor(R.color.bule_new));
            mCheckSureBtnId.setBackgroundResource(R.drawable.shape_phone_btn_normal);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mCheckSureBtnId.setEnabled(false);
            mCheckSureBtnId.setTextColor(getResources().getColor(R.color.color_999999));
            mCheckSureBtnId.setBackgroundResource(R.drawable.shape_phone_btn_select);
            // Integer division drops the fraction, so 59400 ms left shows "59s". Because each tick
            // disables the button, another send cannot start while the countdown runs.
            mCheckSureBtnId.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
