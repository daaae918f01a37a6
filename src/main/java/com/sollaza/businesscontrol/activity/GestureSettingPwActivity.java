/*
 * Lets the user turn the gesture lock on or off, with the account password required first. The
 * toggle state (mirrored in Tag) and the stored gestureenable flag decide what happens. Turning it
 * on with no gesture stored opens a password dialog. Turning it off while a gesture exists opens
 * GestureModifyPWActivity with a CLOSE extra. getpublickey stores an RSA key id and public key,
 * which verifyPassWord uses to encrypt the typed password and post it for checking. A token from a
 * good check goes to GestureEditActivity, while failures are counted in loadnumber and, once that
 * runs out, end in logout.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.GestureErrorBean;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.VolleyErrorHelper;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GestureSettingPwActivity extends NewBaseActivity {
	/**
	 * Static, so the last decoded error body or message is shared by every instance of this
	 * activity; it is the text shown in failure toasts.
	 */
	static String netError;
	
	private TextView mTvLeft;
	private TextView mTvCenter;
	private TextView mTvRight;
	private ToggleButton mToggleBtn;
	private TextView myText;
	private RelativeLayout gesturepwlayout;
	private RelativeLayout settingpwlayout;
	/**
	 * Mirrors whether the toggle is on; processClick reads it to decide which way to flip the
	 * toggle.
	 */
	private boolean Tag = false;
	/**
	 * Copy of the stored gestureenable flag, read in initData and again in onRestart.
	 */
	private boolean gestureEnable;
	/**
	 * Trimmed text from the password dialog, read by verifyPassWord.
	 */
	private String pwString;
	private GestureErrorBean gestureErrorBean;
	/**
	 * Error code from the last failure body; it is cleared before each parse, so a 500-or-above
	 * reply leaves it null.
	 */
	private String strError;
	/**
	 * Number of 4001 replies that still show the verify dialog instead of ending the session.
	 * Starting at 2, the first two such replies each show the dialog; after that any failure that
	 * carries a response logs out.
	 */
	private int loadnumber=2;
	/**
	 * Filled, together with key, only by a successful getpublickey reply; null until one arrives.
	 */
	private String publicKey;
	private String key;
	private String encryptPassWord;
	@Override
	public int getLayoutId() {
		return R.layout.activity_settingpassword;
	}

	@Override
	public void initView() {
		mTvLeft = (TextView) findViewById(R.id.title_left);
		mTvCenter = (TextView) findViewById(R.id.title_center);
		mTvRight = (TextView) findViewById(R.id.title_right);
		mToggleBtn = (ToggleButton) findViewById(R.id.my_togbtn);
		myText = (TextView) findViewById(R.id.my_text);
		gesturepwlayout = (RelativeLayout) findViewById(R.id.gesturepw_layout);
		settingpwlayout = (RelativeLayout) findViewById(R.id.settingpw_layout);
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);
		gesturepwlayout.setOnClickListener(this);
		settingpwlayout.setOnClickListener(this);
		// CompoundButton calls this for taps and also for any setChecked call that changes the
		// state, so the setChecked calls elsewhere in this class run this code too.
		mToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					settingpwlayout.setVisibility(View.VISIBLE);
					myText.setVisibility(View.GONE);
					Tag = true;
					// Only an off-to-on change with no gesture stored asks for the password; when
					// one exists, as after initData or onRestart, checking just shows the change
					// row.
					if (gestureEnable == false) {
						pwPopupWindow();
					  }
				} else {
					settingpwlayout.setVisibility(View.GONE);
					myText.setVisibility(View.VISIBLE);
					Tag = false;
					// Turning off an existing gesture is handed to GestureModifyPWActivity, marked
					// by the CLOSE extra.
					if (gestureEnable == true) {
						Intent intent =new Intent(GestureSettingPwActivity.this,GestureModifyPWActivity.class);
						intent.putExtra("CLOSE","close");
						startActivity(intent);
					  }
				     }
			       }
	      });
  }

	@Override
	public void initData() {
		// A stored gesture checks the toggle and shows the change row; otherwise the RSA key is
		// requested right away.
		gestureEnable = SharePreferenceUtil.getBoolean(mContext, "gestureenable");
		if (gestureEnable) {
			mToggleBtn.setChecked(true);//设置开关状态为打开
			settingpwlayout.setVisibility(View.VISIBLE);
			myText.setVisibility(View.GONE);
			Tag = true;
		}else{
			getpublickey();
		}
		mTvCenter.setText(mContext.getString(R.string.pass_word_manage));
		mTvRight.setVisibility(View.GONE);
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.gesturepw_layout:
			// A fresh key is requested on every tap of this row before the toggle is flipped, and
			// the flip then runs the toggle listener.
			getpublickey();
			if (!Tag) {
				mToggleBtn.setChecked(true);//设置开关状态为打开
				Tag = true;
			} else {
				mToggleBtn.setChecked(false);//设置开关状态为关闭
				Tag = false;
			}
			break;
		case R.id.settingpw_layout:
			// 进入设置新手势密码
			Intent intent = new Intent(GestureSettingPwActivity.this,GestureModifyPWActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts an empty form to /getpublickey; only the success callback updates key and publicKey,
	 * so a failed request leaves their previous values.
	 */
	private void getpublickey() {
		Map<String, String> map = new HashMap<String, String>();
		NetUtils.post(this, "/getpublickey", map,new NetUtils.OnResponseListener() {
			@Override
			public void onSuccess(String response) {
				PublicKeyBean bean = GsonTools.changeGsonToBean(response,PublicKeyBean.class);
				key = bean.getKey();
				publicKey = bean.getPublicKey();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void pwPopupWindow(){
		// Builds the password dialog; touching outside does not close it, and the keyboard is
		// raised for the text field once it is shown.
		final AlertDialog dialog=new AlertDialog.Builder(this,R.style.CustomDialog).create();
			View view=View.inflate(this,R.layout.popupwindow_password, null);
			final EditText editText=(EditText) view.findViewById(R.id.pop_et_password);
			Button enter=(Button) view.findViewById(R.id.btn_enter);
			Button cancel=(Button) view.findViewById(R.id.btn_cancel);
			dialog.setCanceledOnTouchOutside(false);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pwString = editText.getText().toString().trim();
					// Empty or whitespace-only input keeps the dialog open and shows a prompt.
					if (TextUtils.isEmpty(pwString)) {
						Util.showToast(mContext.getString(R.string.gesture_input_pass_word), GestureSettingPwActivity.this);
					} else {
						// When encryption throws, the toggle is unchecked, a message is shown and the
						// key is requested again. The dialog closes either way.
						try {
							verifyPassWord();
						} catch (Exception e) {
							e.printStackTrace();
							mToggleBtn.setChecked(false);//设置开关状态为关闭
							ToastUtil.showToast(mContext,getString(R.string.create_order_error_500));
							getpublickey();
						}
						dialog.dismiss();
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// Cancel restores the toggle to the stored state; with no gesture stored this
					// unchecks it, and through the listener the change row is hidden.
					if (gestureEnable) {
						mToggleBtn.setChecked(true);//设置开关状态为打开
					}else{
						mToggleBtn.setChecked(false);//设置开关状态为关闭
					}
				}
			});
			// Zero spacing on all four sides lets the custom layout fill the dialog.
			dialog.setView(view, 0, 0, 0, 0);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText, 1);
				}
			});		
			dialog.show();
	    }
	
	/**
	 * 验证密码错误显示提示框
	 */
	protected void showLoadPWErrorDialog() {
		// Confirming opens GestureForgetPwActivity with the Gesture extra set to 1; cancelling
		// does nothing.
		DialogFragmentHelper.showConfirmDialogCancel(getSupportFragmentManager(),
				getString(R.string.msg_enter), getString(R.string.cancel),
				getString(R.string.gesture_dialog_verifyid),
				new IDialogCancelListener<Integer>() {
					@Override
					public void onDataResult(Integer result) {
						Intent intent2=new Intent(GestureSettingPwActivity.this,GestureForgetPwActivity.class);
						intent2.putExtra("Gesture", "1");
						startActivity(intent2);
					}

					@Override
					public void onCancel() {
					}
				}, true, null);
		 }
	
	/**
	 * Loads the current publicKey into RSAUtils and then encrypts with it, so the key must already
	 * be fetched; any failure is thrown to the caller, which resets the toggle.
	 */
	protected String encryptPassWord(String password) throws Exception{
		RSAUtils.loadPublickey(publicKey);
		return RSAUtils.encryptWithRSA(password);
	}
	
	protected void verifyPassWord() throws Exception {
		// The encrypted password is sent with key, the id that came with the public key.
		encryptPassWord=encryptPassWord(pwString);
		Map<String, String> map = new HashMap<String, String>();
		map.put("password", encryptPassWord);
		map.put("rsakey", key);
		NetUtils.post(this, "/passport/validatePassword", map,new NetUtils.OnResponsePwdListener() {
			@Override
			public void onSuccess(String response) {
				// A parsed token opens GestureEditActivity with it; a reply that does not parse
				// only shows a generic error.
				TokenBean bean = GsonTools.changeGsonToBean(response,TokenBean.class);
				if (bean != null) {
					String token = bean.getToken();
					Intent intent = new Intent(GestureSettingPwActivity.this,GestureEditActivity.class);
					intent.putExtra("token", token);
					startActivity(intent);
				} else {
					ToastUtil.showToast(mContext,getString(R.string.create_order_error_500));
				}
			}
			@Override
			public void onFailure(VolleyError error) {
				// Only failures that carry an HTTP response are handled; any other failure changes
				// nothing.
				if (error != null) {
					NetworkResponse er = error.networkResponse;
					if (er != null) {
						int statusCode = er.statusCode;
						try {
							// The body is decoded for every status, but it is parsed for an error
							// code only below 500. At 500 or above, strError stays cleared.
							strError = null;
							netError = new String(er.data, "UTF-8");
							if (statusCode < 500) {
								if (error instanceof TimeoutError) {
									netError = new String(er.data, "UTF-8");
								} else if (VolleyErrorHelper.isServerProblem(error)) {
									netError = new String(er.data, "UTF-8");
								} else if (VolleyErrorHelper.isNetworkProblem(error)) {
									netError = new String(er.data, "UTF-8");
								} else {
									// A status below 500 that none of the three checks above
									// matches gets a message with the status code appended, and
									// the return skips the toggle reset, the toast and the
									// counting below.
									netError = mContext.getString(R.string.service_error)+ statusCode;
									return;
								}
								// The decoded body is read as JSON to get its error code.
								gestureErrorBean = GsonTools.changeGsonToBean(netError,GestureErrorBean.class);
								strError = gestureErrorBean.getErrorCode();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Every failure that reaches this point turns the toggle off.
						mToggleBtn.setChecked(false);//设置开关状态为关闭
						//密码错误
						if (loadnumber > 0) {
							// Codes other than 4001, including the null left by a 500-or-above
							// reply, only toast netError and use up no tries.
							if (!("4001".equals(strError))) {
								ToastUtil.showToast(GestureSettingPwActivity.this, netError);
							} else {
								loadnumber--;
								showLoadPWErrorDialog();
							}
						} else {
							// With no tries left, a message shows; after 1000 ms the task is
							// cleared to LoginActivity with tag 1, this activity finishes and a
							// logout request is posted.
							ToastUtil.showToast(GestureSettingPwActivity.this,mContext.getString(R.string.gesture_input_fail_thrid));
							new Handler().postDelayed(new Runnable() {
								public void run() {
									// 退出到登录界面
									Intent intent2 = new Intent(GestureSettingPwActivity.this,LoginActivity.class);
									intent2.putExtra("tag", "1");
									intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent2);
									finish();
									RetrofitUtils.getApi(mContext).post("logout", new HashMap<String, String>(), LogOutBean.class, new RetrofitUtils.OnRetrofitResponse<LogOutBean>() {
										@Override
										public void onCompleted() {

										}
										@Override
										public void onNext(LogOutBean toBean) {
											if (toBean != null) {
												ToastUtil.showToast(mContext,toBean.getMessage());
											}
										}
									});
								}
							}, 1000);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		gestureEnable = SharePreferenceUtil.getBoolean(mContext, "gestureenable");
		if (gestureEnable) {
			mToggleBtn.setChecked(true);//设置开关状态为打开
			settingpwlayout.setVisibility(View.VISIBLE);
			myText.setVisibility(View.GONE);
			Tag = true;
		}
	}
}
