/*
 * Shows account security settings: a masked bound phone number, and entries for changing the
 * phone, the login password and verification, plus a gesture-password switch. The switch state
 * lives in the shared preference "gestureenable" and is read again on resume and whenever the
 * password dialog closes. Turning the gesture password on goes through pwPopupWindow, which
 * fetches an RSA public key. verifyPassWord then encrypts the typed login password and validates
 * it. Success opens gesture setup with the returned token, while "4001" failures are counted in
 * loadnumber until a failure forces a logout. saveFiveTime keeps a per-user JSON list of chance
 * records in preferences.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.GestureErrorBean;
import com.sollaza.businesscontrol.bean.GestureFiveTimeBean;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.VolleyErrorHelper;
import com.sollaza.businesscontrol.util.GestureUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSecurityActivity extends NewBaseActivity {

	/**
	 * Remaining wrong-password prompts before a forced logout: with 2, the first two "4001"
	 * failures each decrement it and show the forget dialog, and the next failure of any kind logs
	 * out. Only that decrement ever changes it.
	 */
	private int loadnumber = 2;
	/**
	 * Bound phone number from the latest basicInfo response. It is null until that response
	 * arrives and is passed on as "oldNumber" when the phone is changed.
	 */
	private String mTel;
	@BindView(R.id.title_left)
	TextView mTvLeft;
	@BindView(R.id.title_center)
	TextView mTvCenter;
	@BindView(R.id.title_right)
	TextView mTvRight;
	@BindView(R.id.ll_modify_phone_content)
	LinearLayout mLlModifyPhoneContent;
	@BindView(R.id.ll_login_pwd_content)
	LinearLayout mLlLoginPwdContent;
	@BindView(R.id.ll_encrypted_problem_content)
	LinearLayout mLlEncryptedProblemContent;
	@BindView(R.id.ll_modify_gestures_pwd)
	LinearLayout mLlModifyGesturesPwdContent;
	@BindView(R.id.check_encrypted_problem)
	CheckBox mCheckdEncryptedProblem;
	@BindView(R.id.check_gestures_password)
	CheckBox mCheckdGesturesPwd;
	@BindView(R.id.tv_phone_number)
	TextView mTvPhoneNumber;
	@BindView(R.id.tv_phone_password)
	TextView mTvPhonePassword;
	@BindView(R.id.tv_msg_hint)
	TextView mTvMsgHint;
	@BindView(R.id.view_line_pwd)
	View mViewLinePwd;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_aecurity;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
	}

	@Override
	public void initData() {
		mTvCenter.setText(getString(R.string.account_security));
		mTvRight.setVisibility(View.GONE);
		getUserBasicInfo();
		isOpenGesturePwd();
		// The security-question flag is only read here. The check box shows "set" in the time-text
		// colour when the flag is on, or "not set" in blue when it is off.
		boolean securitySetting = SharePreferenceUtil.getBoolean(mContext, "scurity_setting");
		mCheckdEncryptedProblem.setText(securitySetting ? getString(R.string.set) : getString(R.string.is_not_set));
		mCheckdEncryptedProblem.setChecked(securitySetting);
		mCheckdEncryptedProblem.setTextColor(securitySetting ?
				getResources().getColor(R.color.chat_text_time_color) : getResources().getColor(R.color.blue));
	}

	private void getUserBasicInfo() {
		RetrofitUtils.getApi(mContext).post("user", "basicInfo", new HashMap(), PersonBasDataBean.class, new RetrofitUtils.OnRetrofitResponse<PersonBasDataBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onNext(PersonBasDataBean toBean) {
				if (toBean != null) {
					if (toBean.getData() != null) {
						mTel = toBean.getData().getTel();
						// Only numbers longer than seven characters are masked, keeping the first
						// three and last four: "12345678901" becomes "123****8901". Shorter values
						// leave the view unchanged.
						if (UiUtils.getText(mTel).length() > 7) {
							mTvPhoneNumber.setText(mTel.substring(0, 3) + "****" + mTel.substring(mTel.length() - 4, mTel.length()));
						}
					}
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetching again after returning from another screen makes a number changed there show up.
		getUserBasicInfo();
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);

		mLlModifyPhoneContent.setOnClickListener(this);
		mLlLoginPwdContent.setOnClickListener(this);
		mLlEncryptedProblemContent.setOnClickListener(this);
		mCheckdEncryptedProblem.setOnClickListener(this);

		mCheckdGesturesPwd.setOnClickListener(this);
		mLlModifyGesturesPwdContent.setOnClickListener(this);
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.ll_modify_phone_content:
				//修改绑定手机号
				DialogFragmentHelper.showConfirmDialogCancel(getSupportFragmentManager(), getString(R.string.hint), getString(R.string.hint_accunt_security), new IDialogCancelListener<Integer>() {
					@Override
					public void onDataResult(Integer result) {
						Intent intent = new Intent(mContext, VerifyStrategyActivity.class);
						intent.putExtra("oldNumber", mTel);
						startActivity(intent);
					}

					@Override
					public void onCancel() {
					}
				}, true, null);

				break;
			case R.id.ll_login_pwd_content:
				//登录密码
				startActivity(new Intent(mContext, ModifyPwActivity.class));
				break;
			case R.id.check_encrypted_problem:
			case R.id.ll_encrypted_problem_content:
				//认证
				startActivity(new Intent(mContext, AuthenticateActivity.class));
				break;

			case R.id.check_gestures_password:
				// A CheckBox toggles itself on click, so its state is not used here. Only the
				// stored flag picks the branch, and onResume or the dialog's dismiss listener
				// restores the shown state.
				boolean mGestureenable = SharePreferenceUtil.getBoolean(mContext, "gestureenable");
				if (mGestureenable) {                 // 开启状态
					// When enabled, turning it off goes through a separate screen. The extra uses
					// this class's simple name as both key and value.
					startActivity(new Intent(mContext, GestureClosePWActivity.class).putExtra(AccountSecurityActivity.class.getSimpleName(), AccountSecurityActivity.class.getSimpleName()));
				} else {                //未开启
					pwPopupWindow();
				}
				break;
			case R.id.ll_modify_gestures_pwd:
				//修改手势密码
				startActivity(new Intent(mContext, GestureModifyPWActivity.class).putExtra(AccountSecurityActivity.class.getSimpleName(), AccountSecurityActivity.class.getSimpleName()));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOpenGesturePwd();
	}

	/**
	 * 判断是否开启手势密码
	 */
	private void isOpenGesturePwd() {
		// When the gesture password is off, the modify row and its divider are hidden and the hint
		// is shown; the check box mirrors the same flag.
		boolean mGestureenable = SharePreferenceUtil.getBoolean(mContext, "gestureenable");
		mLlModifyGesturesPwdContent.setVisibility(mGestureenable ? View.VISIBLE : View.GONE);
		mViewLinePwd.setVisibility(mGestureenable ? View.VISIBLE : View.GONE);
		mCheckdGesturesPwd.setChecked(mGestureenable);
		mTvMsgHint.setVisibility(!mGestureenable ? View.VISIBLE : View.GONE);
	}

	public void pwPopupWindow() {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		View view = View.inflate(this, R.layout.popupwindow_password, null);
		final EditText editText = view.findViewById(R.id.pop_et_password);
		Button enter = view.findViewById(R.id.btn_enter);          //确定
		Button cancel = view.findViewById(R.id.btn_cancel);  //取消
		// Touching outside does not close it, so the buttons are the way to leave the dialog.
		dialog.setCanceledOnTouchOutside(false);
		// Every dismissal re-syncs the switch. This undoes the click's own toggle on cancel, and
		// also while validation is still pending.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isOpenGesturePwd();
			}
		});
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String loginPwd = editText.getText().toString().trim();
				// An empty entry keeps the dialog open and shows a prompt.
				if (TextUtils.isEmpty(loginPwd)) {

					Util.showToast(mContext.getString(R.string.gesture_input_pass_word), mContext);
					return;
				} else {
					// The key request is asynchronous and the dialog is dismissed right after it
					// is sent, not after validation. A null bean ends the flow with no message.
					RetrofitUtils.getApi(mContext).post("getpublickey", new HashMap<String, String>(), PublicKeyBean.class, new RetrofitUtils.OnRetrofitResponse<PublicKeyBean>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onNext(PublicKeyBean toBean) {

							if (toBean != null) {
								String key = toBean.getKey();
								String publicKey = toBean.getPublicKey();
								try {
									// Exceptions from key loading or encryption are only printed,
									// so the user sees nothing in that case.
									verifyPassWord(publicKey, key, loginPwd);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					dialog.dismiss();

				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Asks for the soft keyboard on the password field once the dialog window is
				// shown.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog.show();

	}

	protected void verifyPassWord(String publicKey, final String key, final String loginPwd) throws Exception {

		// The key is loaded first because encryptWithRSA takes no key argument. The server's "key"
		// goes back unchanged as "rsakey" together with the ciphertext.
		RSAUtils.loadPublickey(publicKey);
		String encryptPassWord = RSAUtils.encryptWithRSA(loginPwd);
		Map<String, String> map = new HashMap<>();
		map.put("password", encryptPassWord);
		map.put("rsakey", key);

		NetUtils.post(this, "/passport/validatePassword", map, new NetUtils.OnResponsePwdListener() {
			public void onSuccess(String response) {
				// On success, this user's stored chance is reset to "0", and gesture setup opens
				// with the token parsed from the response body.
				final String userId = SharePreferenceUtil.getString(mContext, "userId");
				saveFiveTime(userId, 0);
				TokenBean bean = GsonTools.changeGsonToBean(response, TokenBean.class);
				String token = bean.getToken();
				Intent intent = new Intent(mContext, GestureEditActivity.class);
				intent.putExtra("token", token);
				intent.putExtra(AccountSecurityActivity.class.getSimpleName(), AccountSecurityActivity.class.getSimpleName());
				startActivity(intent);
			}

			@Override
			public void onFailure(VolleyError error) {
				// With no error object or no HTTP response, nothing is shown and loadnumber stays
				// the same.
				if (error == null)
					return;
				String strError = "";
				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse == null)
					return;
				int statusCode = networkResponse.statusCode;
				String mErrorString = "";
				try {
					// The body is decoded as UTF-8 for every status. The timeout, server and
					// network branches below decode the same bytes again, so all three end at the
					// error-code parse.
					mErrorString = new String(networkResponse.data, "UTF-8");
					// For status 500 and above the code is never parsed, so strError stays empty
					// and the raw body is shown as a toast while prompts remain.
					if (statusCode < 500) {
						if (error instanceof TimeoutError) {
							//网络连接超时

							mErrorString = new String(networkResponse.data, "UTF-8");
						} else if (VolleyErrorHelper.isServerProblem(error)) {
							mErrorString = new String(networkResponse.data, "UTF-8");
							//服务器连接异常
						} else if (VolleyErrorHelper.isNetworkProblem(error)) {
							//网络连接异常
							mErrorString = new String(networkResponse.data, "UTF-8");

						} else {
							// A status below 500 that matches none of the checks shows a generic
							// network error with the status appended, such as the error text plus
							// "404", and returns before any counting.
							String stringBuilder = mContext.getString(R.string.network_error) +
									statusCode;
							ToastUtil.showToast(mContext, stringBuilder);
							return;
						}
						GestureErrorBean errorBean = GsonTools.changeGsonToBean(mErrorString, GestureErrorBean.class);
						strError = errorBean.getErrorCode();
					}
				} catch (Exception e) {
					// A parse failure leaves strError empty, which is handled like any non-4001
					// error.
					e.printStackTrace();
				}


				// Once loadnumber is zero, the error code no longer matters: any failure that gets
				// this far triggers the forced logout.
				if (loadnumber > 0) {
					if (!"4001".equals(strError)) {
						ToastUtil.showToast(mContext, mErrorString);
					} else {
						loadnumber--;
						showLoadPWErrorDialog();
					}
				} else {
					ToastUtil.showToast(mContext, getString(R.string.gesture_input_fail_thrid));
					// After one second, login opens as a fresh task with the existing task
					// cleared, this activity finishes, and logout is called; its result only shows
					// a toast.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(mContext, LoginActivity.class);
							intent.putExtra("tag", "1");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
							RetrofitUtils.getApi(mContext).post("logout", new HashMap(), LogOutBean.class, new RetrofitUtils.OnRetrofitResponse<LogOutBean>() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onNext(LogOutBean toBean) {
									if (toBean != null) {
										ToastUtil.showToast(mContext, toBean.getMessage());
									}
								}
							});
						}
					}, 1000);
				}

			}
		});
	}

	protected void showLoadPWErrorDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		// The custom layout is set on the window after show(), because showing an AlertDialog
		// installs its own content, which would replace a layout set earlier.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_gesture_verifyid);                //设置弹出框加载的布局

		Button cancel = window.findViewById(R.id.btn_cancel);
		Button enter = window.findViewById(R.id.btn_enter);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, GestureForgetPwActivity.class);
				intent.putExtra("Gesture", "3");
				intent.putExtra(AccountSecurityActivity.class.getSimpleName(), AccountSecurityActivity.class.getSimpleName());
				// Opened for result with request code 101 and "Gesture" set to "3"; the dialog is
				// dismissed after the launch.
				startActivityForResult(intent, 101);
				dialog.dismiss();
			}
		});
	}

	protected void saveFiveTime(String userId, int i) {
		// The chance is stored as text, so 0 becomes "0".
		String chance = i + "";
		String systemDate = Util.getSystemDate();
		String str = SharePreferenceUtil.getString(mContext, "gestureFiveTime");
		// With nothing stored, a one-entry list is written and the static
		// GestureUtils.fiveTimeBean is set to that entry; the other branch leaves that static
		// alone.
		if (TextUtils.isEmpty(str)) {
			GestureUtils.fiveTimeBean = new GestureFiveTimeBean();
			GestureUtils.fiveTimeBean.setUserId(userId);
			GestureUtils.fiveTimeBean.setChance(chance);
			GestureUtils.fiveTimeBean.setCurrentTime(systemDate);
			List<GestureFiveTimeBean> myList = new ArrayList<>();
			myList.add(GestureUtils.fiveTimeBean);
			Gson gson = new Gson();
			String jsonStr = gson.toJson(myList);
			SharePreferenceUtil.setString(mContext, "gestureFiveTime", jsonStr);
		} else {
			Gson gson = new Gson();
			ArrayList<GestureFiveTimeBean> fiveTimeBeanList = gson.fromJson(str, new TypeToken<List<GestureFiveTimeBean>>() {
			}.getType());
			List<GestureFiveTimeBean> myList = new ArrayList<>();
			// If the stored list parses as empty, nothing is written back.
			if (fiveTimeBeanList.size() != 0) {
				boolean found = false;
				for (GestureFiveTimeBean fiveTimeBean : fiveTimeBeanList) {
					// Every entry whose user id matches is updated in place, and all entries are
					// kept in their original order.
					if (fiveTimeBean.getUserId().equals(userId)) {
						fiveTimeBean.setChance(chance);
						fiveTimeBean.setCurrentTime(systemDate);
						found = true;
					}
					myList.add(fiveTimeBean);
				}
				// Stored [{A,"3"},{B,"1"}] with userId B and i 0 gives [{A,"3"},{B,"0",now}]. An
				// unknown user C would be appended at the end instead.
				if (!found) {
					GestureFiveTimeBean fiveTimeBean = new GestureFiveTimeBean();
					fiveTimeBean.setUserId(userId);
					fiveTimeBean.setChance(chance);
					fiveTimeBean.setCurrentTime(systemDate);
					myList.add(fiveTimeBean);
				}
				Gson gson1 = new Gson();
				String jsonStr = gson1.toJson(myList);
				SharePreferenceUtil.setString(mContext, "gestureFiveTime", jsonStr);
			}
		}
	}
}
