/*
 * Collects a new phone number and an SMS code, asks the server to send the code, and submits the
 * change, returning the new number to the calling screen as an activity result. The oldNumber
 * extra decides the mode: when it is empty the number is bound for the first time through the
 * bindTel endpoints with result code 7. Otherwise the existing number is replaced through the
 * updateTel endpoints, with the token, and result code 12. The code button is a CheckBox whose
 * checked state is set by taps, by validation failures and by the TimeCount countdown, which
 * starts only after a code request succeeds. Leaving by the title button or the back key returns
 * result code 1 with an empty value.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.VerificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneNextActivity extends NewBaseActivity {

	/**
	 * 最左边tv
	 */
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

	@BindView(R.id.tv_not_phone_gone)
	TextView mTvNotPhoneGone;
	/**
	 * Shared by getData, which starts or cancels it, and onDestroy, which cancels it so that no
	 * tick touches the views after the screen is gone.
	 */
	private TimeCount mTime;
	/**
	 * Taken from the caller's Token extra; it is sent with the code request and the updateTel
	 * submission, but not with bindTel.
	 */
	private String mToken;
	/**
	 * Null or empty means no number is bound yet; this value decides the code endpoint, the submit
	 * endpoint and the result code.
	 */
	private String mOldNumber;



	@Override
	public int getLayoutId() {
		return R.layout.activity_modifyphone_next;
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
		//对输入内容进行监听，改变右侧的小图标
		mEdtCode.addTextChangedListener(new MyTextWatcher(mEdtCode, mImgCode));
		mEdtModifyPhone.addTextChangedListener(new MyTextWatcher(mEdtModifyPhone, mImgModifyPhone));
	}

	@Override
	public void initData() {
		mTvCenter.setText(getString(R.string.binding_phone_number));
		mTvRight.setVisibility(View.GONE);
		mTime = new TimeCount(60000, 1000);
		mToken = getIntent().getStringExtra("Token");
		mOldNumber = getIntent().getStringExtra("oldNumber");
		// With no old number the tv_not_phone_gone text is hidden.
		if(TextUtils.isEmpty(mOldNumber)) {
			mTvNotPhoneGone.setVisibility(View.GONE);
		}
		mEdtModifyPhone.setEnabled(true);
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			Intent intent = new Intent();
			intent.putExtra("value", "");
			// Result code 1 with an empty value tells the caller that nothing changed; onKeyDown
			// sends the same result.
			setResult(1, intent);
			finish();
			break;
		case R.id.check_modify_phone_code:
			//点击获取验证码按钮
			getPhoneCode();
			break;
		case R.id.btn_binding:
			//提交按钮
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击提交按钮进行提交
	 * 首先判断手机号码是否为空
	 * 其次判断验证码是否为空
	 * 进行网络请求
	 */
	private void submit() {
		final String captcha = UiUtils.getText(mEdtCode);
		final String newphone = UiUtils.getText(mEdtModifyPhone);
		if (TextUtils.isEmpty(newphone)) {
			ToastUtil.showToast(mContext, mContext.getString(R.string.input_phone));
			return;
		}
		if (TextUtils.isEmpty(captcha)) {
			ToastUtil.showToast(mContext, getString(R.string.input_verification_code));
			return;
		} else {
			// The analytics event is logged only after both fields pass, just before the request.
			MobclickAgent.onEvent(mContext,"clickChangePhoneNumber");
			// This is the same oldNumber test as in getPhoneCode, so the code is checked by the
			// same endpoint family that sent it.
			if(TextUtils.isEmpty(mOldNumber)) {
				userBindTel(captcha, newphone);
			} else {
				bindingPhone(captcha, newphone);
			}
		}
	}

	/**
	 * Binds a number when none existed; on success it returns the new number with result code 7.
	 * Only onNext reacts here.
	 */
	private void userBindTel(String captcha, final String newphone) {
		//提交手机号码和验证码
		Map<String, String> map = new HashMap<>();
		map.put("tel", newphone);
		map.put("captcha", captcha);
		RetrofitUtils.getApi(mContext).post("user", "bindTel", map, SuccessBean
				.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(SuccessBean toBean) {
				ToastUtil.showToast(mContext, mContext.getString(R.string.modify_success));
				Intent intent = new Intent();
				intent.putExtra("value", newphone);
				setResult(7, intent);
				finish();
			}
		});
	}

	/**
	 * Replaces the existing number, sending the token as well; success returns result code 12, so
	 * the caller can tell a replacement from a first binding.
	 */
	private void bindingPhone(String captcha, final String newphone) {
		//提交手机号码和验证码
		Map<String, String> map = new HashMap<>();
		map.put("token", mToken);
		map.put("tel", newphone);
		map.put("captcha", captcha);
		RetrofitUtils.getApi(mContext).post("user", "updateTel", "finish", map, SuccessBean
				.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(SuccessBean toBean) {
				ToastUtil.showToast(mContext, getString(R.string.modify_success));
				Intent intent = new Intent();
				intent.putExtra("value", newphone);
				setResult(12, intent);
				finish();
			}
		});
	}

	/**
	 * 获取发送验证码
	 */
	private void getPhoneCode() {
		String newphone = UiUtils.getText(mEdtModifyPhone);
		// Each rejection unchecks the box, because the tap has already toggled it to checked.
		// Checks run in this order: empty, same as the old number, then format through
		// VerificationUtils.isMobile.
		if (TextUtils.isEmpty(newphone)) {
			ToastUtil.showToast(mContext, mContext.getString(R.string.input_phone));
			mCheckModifyPhoneCode.setChecked(false);
		} else if (newphone.equals(mOldNumber)){
			ToastUtil.showToast(mContext, getString(R.string.input_the_original_number));
			mCheckModifyPhoneCode.setChecked(false);
		} else if (!VerificationUtils.isMobile(newphone)) {
			ToastUtil.showToast(mContext, getString(R.string.input_right_phone_number));
			mCheckModifyPhoneCode.setChecked(false);
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("token", mToken);
			map.put("tel", newphone);
			// Example: with oldNumber null the request goes to /user/bindTel/sendCaptcha; with
			// oldNumber set it goes to /user/updateTel/sendCaptcha2NewTel. The token is put in the
			// map in both cases.
			getData(TextUtils.isEmpty(mOldNumber) ? "/user/bindTel/sendCaptcha" : "/user/updateTel/sendCaptcha2NewTel", map);
		}

	}



	/**
	 * The countdown starts only after the server accepts the request. On failure the timer is
	 * cancelled and the box unchecked, so the user can retry at once, and the error text is shown.
	 */
	public void getData(String url, Map<String, String> map) {
		NetUtils.post(mContext, url, map, new NetUtils.OnResponseErrorListener() {
			@Override
			public void onSuccess(String response) {
				mTime.start();
			}

			@Override
			public void onFailure(String error) {
				mTime.cancel();
				mCheckModifyPhoneCode.setChecked(false);
				Util.toastShow(error, ModifyPhoneNextActivity.this);
			}
		});
	}

	@Override
	public String getReqResult(String modleString) {
		return super.getReqResult(modleString);
	}

	@Override
	public void setReqResult(String modleString, String valueString) {
		super.setReqResult(modleString, valueString);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is consumed, finishing with result 1; all other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.putExtra("value", "");
			setResult(1, intent);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (mTime != null) {
			mTime.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the tappable, unchecked, blue "get code" state once the 60 s are up.
			mCheckModifyPhoneCode.setEnabled(true);
			mCheckModifyPhoneCode.setChecked(false);
			mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.blue));
			mCheckModifyPhoneCode.setText(mContext.getString(R.string.get_verification_code));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			//获取验证码按钮不可点击
			mCheckModifyPhoneCode.setEnabled(false);
			mCheckModifyPhoneCode.setChecked(true);
			mCheckModifyPhoneCode.setTextColor(getResources().getColor(R.color.color_999999));
			mCheckModifyPhoneCode.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
