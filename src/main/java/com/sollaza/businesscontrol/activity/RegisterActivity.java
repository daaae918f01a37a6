/*
 * Runs terminal registration: the user enters a terminal name, a mobile number, an SMS code and a
 * password twice, and may pick a referee. The form is posted to /register; on success the same
 * credentials log in, and the returned account data is saved to preferences before
 * RegisterSubmitActivity opens. The register button is switched on or off by pwdAddtextChanged,
 * VerticalPwd and getCodeClick. Those methods share the phoneVerticalCode flag, which is set when
 * a code is requested and cleared when that request fails. Keyboard and focus events hide or
 * restore the non-password sections, tracked with mLoginPwd, and onRestart fills the referee field
 * from stored preferences.
 */
package com.sollaza.businesscontrol.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.LinearLayoutView;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.bean.LoginSubmitBean;
import com.sollaza.businesscontrol.bean.LoginUserBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.zxing.decoding.RGBLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * One instance serves as keyboard-state listener for the resizing layout, focus listener for four
 * fields, and shared TextWatcher for both password fields, so every callback must tell its source
 * view apart by id or state.
 */
public class RegisterActivity extends NewBaseActivity implements LinearLayoutView.KeyBordStateListener,View.OnFocusChangeListener,TextWatcher {
	private ProgressDialog mProgress;
	private TextView mTextLeft;
	private TextView mTextCenter;
	private TextView mTextRight;

	private LinearLayout mRootView;
	private ScrollView mRegScrollView;
	private EditText mEditTerminal;
	private EditText mEditPhone;
	private EditText mEditPhoneVerify;
	private EditText mEditPwd;
	private EditText mEditPwdVerify;
	private Button mBtnVerticalCode;
	private Button mBtnRegister;
	private EditText mEtQRCode;
	private LinearLayoutView mMyLinearLayout;
	private LinearLayout mLinearLayout;
	private LinearLayout mLoginPwdLinearLayout;
	private LinearLayout mPhoneCodeLinearLayout;
	private RelativeLayout mPhoneRelativeLayout;
	private String phone;
	private String phoneVerify;
	private String pwd;
	private String pwdVerify;
	private String terminal;
	private String phoneError;
	private TimeCount time;
	private LoginSubmitBean mLoginSubmit;
	private ImageView mImgMomo;
	private String photo_path;
	private final String  IMAGE_TYPE="image/*";
	private final int IMAGE_CODE = 2;
	private final int SCAN_QRCODE = 1;
	/**
	 * Becomes true as soon as a code request is sent, before any reply, and returns to false in
	 * getData's failure callback; every path that enables the register button requires it.
	 */
	boolean phoneVerticalCode = false;//验证码有效标识符
	/**
	 * Only ever written to false here, after a failed code request or a failed registration.
	 */
	boolean phoneVerticalErrorCode = true;//验证码错误提示符
	/**
	 * Set when the verify field loses focus or a password field gains it, and cleared when the
	 * keyboard hides; stateChange reads it to keep the upper sections hidden while the passwords
	 * are being typed.
	 */
	boolean mLoginPwd = false;
	private TextView mTvScanQRCode;
	private TextView mTvPhoneAlbum;
	private TextView mTvInputNumber;
	private TextView mTvCancel;
	private PopupWindow mPopupwindow;
	private Bitmap scanBitmap;
	/**
	 * Region code taken from the launching intent's "nameId" extra on each resume and sent as
	 * regionCode; it is null if the extra is absent.
	 */
	private String cityId;
	/**
	 * Referee id read from preferences in initIntent; sent as refereeId only when non-empty.
	 */
	private String mId;

	/**
	 * Gates nextRegister; when false, the stored phoneError text is shown instead of submitting.
	 */
	private boolean phoneFlag=true;


	/**
	 * Returns false for null or empty input; otherwise the whole string must match one of three
	 * prefix patterns. A three-digit prefix takes 8 more digits and a four-digit 170x prefix takes
	 * 7, so both give 11 digits: "13412345678" matches the first pattern via 134, and
	 * "17051234567" matches it via 1705.
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean notNull = !TextUtils.isEmpty(mobiles);
		boolean match = false;
		if (!notNull) {
			return match;
		}
		String mobileRegular1 = "^((13[4-9])|(147)|(149)|(15[0-2,7-9])|(178)|(18[2-4,7-8]))\\d{8}|(1705)\\d{7}$";
		String mobileRegular2 = "^((13[0-2])|(145)|(15[5-6])|(176)|(18[5,6]))\\d{8}|((1709)|(1708))\\d{7}$";
		String mobileRegular3 = "^((133)|(153)|(177)|(170)|(173)|(18[0,1,9]))\\d{8}|(1700)\\d{7}$";
		// String.matches needs the entire input to match, so the alternation inside each pattern
		// cannot accept a partial number.
		match = mobiles.matches(mobileRegular1) || mobiles.matches(mobileRegular2) || mobiles.matches(mobileRegular3) ;
		return match;
	}

	@Override
	public int getLayoutId() {
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);



		return R.layout.activity_register;
	}

	@Override
	public void initListener() {
		// The button starts disabled and is enabled only once the password checks pass with a code
		// requested.
		mBtnRegister.setEnabled(false);
		mBtnVerticalCode.setOnClickListener(this);
		mEditPhone.setOnFocusChangeListener(this);
		mEditPwd.addTextChangedListener(this);
		mEditPwd.setOnFocusChangeListener(this);
		mEditPhoneVerify.setOnFocusChangeListener(this);
		mEditPwdVerify.addTextChangedListener(this);
		mEditPwdVerify.setOnFocusChangeListener(this);
		mBtnRegister.setOnClickListener(this);
		mTextLeft.setOnClickListener(this);
		mImgMomo.setOnClickListener(this);
	}

	@Override
	public void initData() {
		 // Sixty-second countdown ticking every second; it is started by a successful code request
		 // and cancelled on failure or destroy.
		 time = new TimeCount(60000, 1000);
		// Puts the cursor after any text already in the terminal field.
		mEditTerminal.setSelection(mEditTerminal.getText().length());
		mTextRight.setVisibility(View.GONE);
		mTextLeft.setText(mContext.getString(R.string.previous_step));
		mTextCenter.setText(mContext.getString(R.string.terminal_registration));
		mMyLinearLayout.setOnClickListener(this);

		mEditPwdVerify.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// All five IME actions only hide the keyboard and consume the event, so NEXT on
				// the confirm field does not move focus anywhere.
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
					case EditorInfo.IME_ACTION_GO:
					case EditorInfo.IME_ACTION_SEARCH:
					case EditorInfo.IME_ACTION_NEXT:
					case EditorInfo.IME_ACTION_SEND:
						//隐藏键盘
						hideSoftInput();
						return true;
				}
				return false;
			}
		});
	}

	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing while the input method is inactive; otherwise it restores all four sections
		// that the password handlers hide and clears mLoginPwd so stateChange stops hiding them.
		if (imm.isActive()) {
			hideSoftInputView();
			mLinearLayout.setVisibility(View.VISIBLE);
			mLoginPwdLinearLayout.setVisibility(View.VISIBLE);
			mPhoneCodeLinearLayout.setVisibility(View.VISIBLE);
			mPhoneRelativeLayout.setVisibility(View.VISIBLE);
			mLoginPwd = false;
		}
	}
	/**
	 * 接受手机传来的信息
	 */
	private void initIntent() {
		String name = SharePreferenceUtil.getString(mContext,"name");
		String tel = SharePreferenceUtil.getString(mContext,"tel");
		mId = SharePreferenceUtil.getString(mContext,"mId");
		if (!TextUtils.isEmpty(tel)) {
			// The referee field shows name and tel concatenated, with a null name treated as
			// empty; nothing changes when no tel is stored.
			mEtQRCode.setText((name == null ? "" : name) + tel);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the user comes back from the scanner, album or manual-entry screens, so the
		// referee field reflects whatever those flows stored.
		initIntent();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){
			case R.id.et_reg_phone:
				// inputPhoneNumber itself checks that focus was lost, so gaining focus is a no-op.
				inputPhoneNumber();
				break;
			case R.id.et_reg_verify:

				// Leaving the code field sets mLoginPwd, so the next keyboard show keeps the upper
				// sections collapsed.
				if(!hasFocus){
					mLoginPwd = true;
				}
				break;
			case R.id.et_reg_login_pwd:
			case R.id.et_reg_login_pwd2:
				isFocusChange(hasFocus);
				break;
		}
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {

			/**
			 * 返回
			 */
			case R.id.title_left:
				finish();
				break;
			case R.id.resizeLayout:
				hideSoftInput();
				break;
			case R.id.btn_verticalcode:
				getCodeClick();
				break;
			case R.id.register_img_momo:
				hideKeyboard(mImgMomo);
				showAvatarPop();//弹出popupwindow
				// Saves the typed terminal name before leaving, because onResume overwrites the
				// field from this preference when the user returns.
				SharePreferenceUtil.setString(mContext,"regCityName",UiUtils.getText(mEditTerminal));
				break;

			case R.id.btn_reg:
				// Disabled before submitting to block double taps; login re-enables it on success,
				// and the failure paths leave it disabled.
				mBtnRegister.setEnabled(false);
				nextRegister();
				break;
			case R.id.register_scan_qrcode:
				Intent intent = new Intent(mContext, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// CLEAR_TOP removes any CaptureActivity instances above an existing one;
				// onActivityResult does not act on this request code.
				this.startActivityForResult(intent, SCAN_QRCODE);
				mPopupwindow.dismiss();
				break;

			case R.id.popupwindow_cancel:
				  mPopupwindow.dismiss();
				  break;

			case R.id.register_phone_album:
				pickPictureFromAblum();
				mPopupwindow.dismiss();
				break;
			case R.id.register_input_number:
				Intent intentPhone = new Intent(mContext,InputPhoneNumberActivity.class);
				startActivity(intentPhone);
				mPopupwindow.dismiss();
			// With no break above, the manual-entry case reaches default, which only breaks.
			default:
				break;
		}
	}

	public void  pickPictureFromAblum(){
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		// ACTION_PICK over external image media; the chosen image returns to onActivityResult
		// under IMAGE_CODE.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
		startActivityForResult(intent, IMAGE_CODE);
	}

	private void showAvatarPop() {
		// A new popup view is inflated on each tap and its four entries are bound to this
		// activity's click handler; getPopupwindow stores the resulting window in mPopupwindow for
		// the later dismiss calls.
		View view = LayoutInflater.from(this).inflate(R.layout.register_pop_showavator, null);
		mTvScanQRCode = (TextView) view.findViewById(R.id.register_scan_qrcode);
		mTvPhoneAlbum = (TextView) view.findViewById(R.id.register_phone_album);
		mTvInputNumber = (TextView) view.findViewById(R.id.register_input_number);
		mTvCancel = (TextView) view.findViewById(R.id.popupwindow_cancel);
		mTvScanQRCode.setOnClickListener(this);
		mTvPhoneAlbum.setOnClickListener(this);
		mTvInputNumber.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		getPopupwindow(view);
	}

	@Override
	public void initView() {
		mRootView = (LinearLayout)this.findViewById(R.id.traceroute_rootview);
		mTextLeft = (TextView) findViewById(R.id.title_left);
		mTextCenter = (TextView) findViewById(R.id.title_center);
		mTextRight = (TextView) findViewById(R.id.title_right);
		mMyLinearLayout = (LinearLayoutView)findViewById(R.id.resizeLayout);
		// Registers for the layout's keyboard show/hide reports, which arrive in stateChange.
		mMyLinearLayout.setKeyBordStateListener(this);
		mLinearLayout = (LinearLayout) findViewById(R.id.linear_terminal);
		mLoginPwdLinearLayout = (LinearLayout) findViewById(R.id.loginPwd_linearLayout);
		mPhoneCodeLinearLayout = (LinearLayout) findViewById(R.id.phone_linearLayout);
		mPhoneRelativeLayout = (RelativeLayout) findViewById(R.id.phone_relativeLayout);
		mEditTerminal = (EditText) findViewById(R.id.et_reg_ter);
		mEditPhone = (EditText) findViewById(R.id.et_reg_phone);
		mEditPhoneVerify = (EditText) findViewById(R.id.et_reg_verify);
		mEditPwd = (EditText) findViewById(R.id.et_reg_login_pwd);
		mEditPwdVerify = (EditText) findViewById(R.id.et_reg_login_pwd2);
		mImgMomo = (ImageView) findViewById(R.id.register_img_momo);
		mBtnVerticalCode = (Button) findViewById(R.id.btn_verticalcode);
		mEtQRCode = (EditText) findViewById(R.id.register_et_qrcode);
		mBtnRegister = (Button) findViewById(R.id.btn_reg);
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		String edithTerminal = SharePreferenceUtil.getString(mContext,"regCityName");
		cityId = intent.getStringExtra("nameId");
		// Runs on every resume, so the terminal field always shows the stored name or is cleared;
		// text typed but not yet saved by the avatar click is replaced.
		if(!TextUtils.isEmpty(edithTerminal)){
			mEditTerminal.setText(edithTerminal);
		}else {
			mEditTerminal.setText("");
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Stops the countdown so onTick and onFinish cannot touch this activity's views after
			// destroy.
			time.cancel();
		}
		super.onDestroy();
	}

	//验证码发送
	private void  getCodeClick(){

		Map<String, String> map = new HashMap<String, String>();
		phone = mEditPhone.getText().toString().trim();
		boolean s = isMobileNO(phone);
		// For a valid number the request is sent and phoneVerticalCode is set right away; the
		// button is then re-evaluated with the same rule as pwdAddtextChanged (equal, non-empty,
		// at least 6 characters).
		if(s){
			map.put("tel",phone);
			getData("/captcha/sendByTel",map);
			phoneVerticalCode = true;
			String pwd = mEditPwd.getText().toString().trim();
			String pwdVer = mEditPwdVerify.getText().toString().trim();
			if(pwd.equals(pwdVer)&&!TextUtils.isEmpty(pwd)&&pwd.length()>=6 && phoneVerticalCode){
				mBtnRegister.setBackgroundResource(R.drawable.register_btn_bule);
				mBtnRegister.setEnabled(true);
			}else {
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
			}
		}else{
			Util.toastShow(mContext.getString(R.string.please_input_right_phone), RegisterActivity.this);
			// An invalid number sends nothing and leaves phoneVerticalCode unchanged.
			mBtnRegister.setEnabled(false);
		}
	}

	/**
	 * 点下一步提交注册信息到服务器
	 */
	private void nextRegister() {
		if(phoneFlag){
			terminal = mEditTerminal.getText().toString().trim();
			phone = mEditPhone.getText().toString().trim();//手机号码
			phoneVerify = mEditPhoneVerify.getText().toString().trim();//验证码
			pwd = mEditPwd.getText().toString().trim();//密码
			pwdVerify = mEditPwdVerify.getText().toString().trim();//确认密码
			// regPwd already shows a toast and disables the button for non-ASCII input, so a false
			// result simply ends the method here.
			boolean s = regPwd(pwd);
			boolean s1 = regPwd(pwdVerify);
			if(s&&s1){
				if (!TextUtils.isEmpty(terminal) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneVerify)
						&& !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdVerify)) {
					String pwd = mEditPwd.getText().toString().trim();
					String pwdVer = mEditPwdVerify.getText().toString().trim();

					// A mismatch or a password shorter than 6 ends the method without a message,
					// leaving the button disabled as processClick set it.
					if(pwd.equals(pwdVer)&&!TextUtils.isEmpty(pwd)&&pwd.length()>=6) {
						/**
						 * 联网发送数据
						 */
						Map<String, String> map = new HashMap<String, String>();
						map.put("terminalName", terminal);
						map.put("loginName", phone);
						map.put("password", pwd);
						map.put("regionCode", cityId);
						map.put("captcha", phoneVerify);
						if (!TextUtils.isEmpty(mId)){
							map.put("refereeId", mId);
						}
						NetUtils.post(this, "/register", map, new NetUtils.OnResponseErrorListener() {
							@Override
							public void onSuccess(String response) {
								MobclickAgent.onEvent(mContext,"newTerFinishedRegister");
								// Logs in with the trimmed phone and password just sent, so the
								// registered account is used at once.
								login(phone,pwd);
							}

							@Override
							public void onFailure(String error) {
								// Registration failure disables the button until a text change or
								// focus change re-evaluates it.
								phoneVerticalErrorCode = false;
								mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
								mBtnRegister.setEnabled(false);
								Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_LONG).show();
							}
						});
					}
				}else {
					Util.toastShow(mContext.getString(R.string.cannot_empty), RegisterActivity.this);
				}
			}
		}else {
			Util.toastShow(phoneError,RegisterActivity.this);
			mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
			mBtnRegister.setEnabled(false);
		}


	}

	/**
	 * 确认密码上的事件
	 * @param hasFocus
	 */
	private void isFocusChange(boolean hasFocus){
		// Gaining focus collapses the terminal and phone sections but leaves the password section
		// visible.
		if(hasFocus){
			mLoginPwd = true;
			mLinearLayout.setVisibility(View.GONE);
			mPhoneCodeLinearLayout.setVisibility(View.GONE);
			mPhoneRelativeLayout.setVisibility(View.GONE);
		}
		String pwd = mEditPwd.getText().toString().trim();
		if(!hasFocus){
			// Losing focus runs the match and length checks and then the ASCII check; regPwd's
			// toast and button disable are what matter here, since its return value is ignored.
			VerticalPwd();
			regPwd(pwd);
		}
	}

	private void inputPhoneNumber(){
		// Checks only after the field loses focus, and an empty field gets no toast, so the user
		// can skip it without a warning.
		if(!mEditPhone.hasFocus()){
			String phoneVer = mEditPhone.getText().toString().trim();
			boolean mobileNO = isMobileNO(phoneVer);
			if(!mobileNO){
				if(!TextUtils.isEmpty(phoneVer)){
					Util.toastShow(mContext.getString(R.string.please_input_right_phone), RegisterActivity.this);
					mBtnRegister.setEnabled(false);
				}
			}
		}
	}
	/**
	 * 密码变化时候触发
	 */
	private void pwdAddtextChanged() {
		// Called on every character typed in either password field, because both share this
		// activity's TextWatcher.
		String pwd = mEditPwd.getText().toString().trim();
		String pwdVer = mEditPwdVerify.getText().toString().trim();
		mLinearLayout.setVisibility(View.GONE);
		mPhoneCodeLinearLayout.setVisibility(View.GONE);
		mPhoneRelativeLayout.setVisibility(View.GONE);

			// Checks go in order: non-ASCII, then length over 20 once the confirm field has text,
			// then the enable rule. For example, a 25-character password with a non-empty confirm
			// hits the second branch even when the two match, so the enable branch is reached only
			// by matches of 6 to 20 characters.
			if(!regPwd(pwd)&&pwd!=null){
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
			}else if(pwd.length()>20&&!TextUtils.isEmpty(pwdVer)) {
			Util.toastShow(mContext.getString(R.string.password_must_not_exceed_20_bits),RegisterActivity.this);
			mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
			mBtnRegister.setEnabled(false);
		}else if(pwd.equals(pwdVer)&&!TextUtils.isEmpty(pwd)&&pwd.length()>=6 && phoneVerticalCode){
			mBtnRegister.setBackgroundResource(R.drawable.register_btn_bule);
			mBtnRegister.setEnabled(true);
		}else{
			mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
			mBtnRegister.setEnabled(false);
		}
	}
	/**
	 * 检查密码是否只含ASCII字符
	 */
	public boolean regPwd(String pwd) {
		boolean flag = false;

		if(pwd!=null) {
			flag=true;
			//将字符转换为字符串数组
			char ch[] = pwd.toCharArray();
			int ich = 0;
			for (char p : ch) {
				ich = p;
				//输入拼音、日文  ascii码大于127，
				if (ich > 127) {
					flag = false;
					mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
					mBtnRegister.setEnabled(false);
					Util.toastShow(mContext.getString(R.string.enter_english_character), RegisterActivity.this);
				}
			}
		}
		return flag;
	}
	/**
	 *  电话获取验证码
	 * @param url
	 * @param params
	 */
	public void getData(String url,Map<String,String> params){
		NetUtils.post(RegisterActivity.this,url,params,new NetUtils.OnResponseErrorListener() {
			@Override
			public void onSuccess(String response) {
				Log.e("url", response);
				// The countdown starts only after the server accepts the request, and TimeCount
				// keeps the code button disabled while it runs.
				time.start();//开始计时
			}
			@Override
			public void onFailure(String error) {
				// Failure undoes getCodeClick's optimistic flag, stops any countdown and makes the
				// code button usable again right away.
				phoneVerticalErrorCode = false;
				phoneVerticalCode = false;
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
				Log.e("url", error);
				time.cancel();
				mBtnVerticalCode.setText(mContext.getString(R.string.get_verification_code));
				mBtnVerticalCode.setEnabled(true);
				mBtnVerticalCode.setBackgroundResource(R.drawable.register_btn_indexer);
				Util.toastShow(error,RegisterActivity.this);
			}
		});

	}
	/**
	 * 校验两次输入的密码并更新注册按钮状态
	 */
	public void VerticalPwd() {
		String pwd = mEditPwd.getText().toString().trim();
		String pwdVer = mEditPwdVerify.getText().toString().trim();
		// One or both fields empty always disables the button, without a message.
		if(!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(pwdVer)){
			// Some states reach none of these branches, such as matching passwords of 6 to 20
			// characters before a code was requested, or mismatched ones shorter than 6; the
			// button then keeps its previous state and no toast appears.
			if(pwd.equals(pwdVer)&&pwd.length()>=6 && phoneVerticalCode &&pwd.length()<=20){
				mBtnRegister.setBackgroundResource(R.drawable.register_btn_bule);
				mBtnRegister.setEnabled(true);
			}else if(!pwd.equals(pwdVer)&&pwd.length()>=6){
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
				Util.toastShow(mContext.getString(R.string.two_password_inconsistency), RegisterActivity.this);
			}else if(pwd.equals(pwdVer)&&pwd.length()<6) {
				Util.toastShow(mContext.getString(R.string.password_must_not_be_less_than_6), RegisterActivity.this);
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
			}else if(pwd.equals(pwdVer)&&pwd.length()>20) {
				Util.toastShow(mContext.getString(R.string.Password_cannot_be_greater_than_20_bits), RegisterActivity.this);
				mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
				mBtnRegister.setEnabled(false);
			}
		}else {
			mBtnRegister.setBackgroundResource(R.drawable.register_bg_indexer);
			mBtnRegister.setEnabled(false);
		}
	}


		////////******************************************///////////////成功注册登入//////***************************************************////////
	public void login(final String username, final String pw) {

		Map<String, String> map = new HashMap<>();
		map.put("username", username);
		map.put("password", pw);

		// Success is handled only in onNext; no failure callback is given here, so a failed login
		// leaves the register button disabled.
		RetrofitUtils.getApi(mContext).post("login", map, LoginUserBean.class,
				new RetrofitUtils.OnRetrofitResponse<LoginUserBean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(LoginUserBean toBean) {
						if (toBean!=null) {
							LoginUserBean.DataBean data = toBean.getData();
							String name = data.getName();
							String orgType = data.getOrgType();
							int auth = data.getAuth();
							String userId = data.getUserId();
							// This local shadows the parameter, so both the "username" and
							// "acount" preferences below store the server's username, not the
							// typed phone.
							String username = data.getUsername();
							String orgId = data.getOrgId();
							String orgName = data.getOrgName();
							Intent intent = new Intent(RegisterActivity.this, RegisterSubmitActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("auth", auth);
							intent.putExtra("userId", userId);
							intent.putExtra("username", username);
							intent.putExtra("orgId", orgId);
							intent.putExtra("orgType", orgType);
							intent.putExtra("orgName", orgName);
							// Reads the pwd field set by nextRegister, which holds the same
							// trimmed text as pw on that path.
							intent.putExtra("pwd", pwd);
							mBtnRegister.setEnabled(true);
							//保存登录信息
							SharePreferenceUtil.setString(mContext, "userId", data.getUserId());
							SharePreferenceUtil.setString(mContext, "orgName", data.getOrgName());
							SharePreferenceUtil.setString(mContext, "usertype", data.getOrgType());
							SharePreferenceUtil.setString(mContext, "username", username);
							SharePreferenceUtil.setString(mContext, "name", data.getName());
							SharePreferenceUtil.setString(mContext, "acount", data.getUsername());
							// Only a hash of the password is stored in preferences; the plain
							// value travels only in the intent extra above.
							SharePreferenceUtil.setString(mContext, "passwordHash", Util.passwordHash(pw));
							SharePreferenceUtil.setString(mContext, "orgId", data.getOrgId());
							SharePreferenceUtil.setInt(mContext, "auth", data.getAuth());
							SharePreferenceUtil.setInt(mContext, "AllowOrder", data.getAllowOrder());
							SharePreferenceUtil.setBoolean(mContext, "gestureenable", data.isGestureEnable());
							SharePreferenceUtil.setBoolean(mContext, "gesturefirst", data.isGestureFirst());
							// Resets the gesture time-out and the dialog counter so the new
							// account starts with fresh values.
							SharePreferenceUtil.setString(mContext, "gestureouttime", "");
							SharePreferenceUtil.setBoolean(mContext, "scurity_setting", data.isSecuritySetting());
							SharePreferenceUtil.setInt(mContext, "diaglogShow", 0);
							startActivity(intent);
						}
					}
				});
	}


////////******************************************///////////////成功注册登入//////***************************************************////////


	@Override
	public void stateChange(int stats) {
		switch (stats){
			// Hiding the keyboard restores every section and clears mLoginPwd, undoing what
			// isFocusChange and pwdAddtextChanged collapsed.
			case LinearLayoutView.KEYBORAD_HIDE:
				mLinearLayout.setVisibility(View.VISIBLE);
				mLoginPwdLinearLayout.setVisibility(View.VISIBLE);
				mPhoneCodeLinearLayout.setVisibility(View.VISIBLE);
				mPhoneRelativeLayout.setVisibility(View.VISIBLE);
				mLoginPwd = false;
				break;
			case LinearLayoutView.KEYBORAD_SHOW:
				if(mEditPwdVerify.hasFocus()){
					mLinearLayout.setVisibility(View.GONE);
					mPhoneCodeLinearLayout.setVisibility(View.GONE);
					mPhoneRelativeLayout.setVisibility(View.GONE);

				}else if(mEditPwd.hasFocus()){
					mLinearLayout.setVisibility(View.GONE);
					mPhoneCodeLinearLayout.setVisibility(View.GONE);
					mPhoneRelativeLayout.setVisibility(View.GONE);
				}
				// Also collapses the sections when focus is moving from the code field toward the
				// passwords, before either password field reports focus.
				if(mLoginPwd){
					mLinearLayout.setVisibility(View.GONE);
					mPhoneCodeLinearLayout.setVisibility(View.GONE);
					mPhoneRelativeLayout.setVisibility(View.GONE);
				}
				break;
		}
	}

	private void getPopupwindow(View view) {
		// Focusable, so it takes input while open; the background drawable together with
		// outside-touchable lets a touch outside the window dismiss it.
		mPopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupwindow.setOutsideTouchable(true);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the bottom of the resizing root layout at full width.
		mPopupwindow.showAtLocation(mMyLinearLayout, Gravity.BOTTOM, 0, 0);
	}

	/*验证码计时器*/
	 class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {
			// Restores the label, enabled state and background that getData's failure path also
			// restores.
			mBtnVerticalCode.setText(mContext.getString(R.string.get_verification_code));
			mBtnVerticalCode.setEnabled(true);
			mBtnVerticalCode.setBackgroundResource(R.drawable.register_btn_indexer);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			mBtnVerticalCode.setEnabled(false);
			mBtnVerticalCode.setBackgroundResource(R.drawable.register_bg_indexer);
			// Integer division gives whole seconds; for example, 45300 ms left shows "45秒".
			mBtnVerticalCode.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires for both password fields; the changed text itself is not used because
			// pwdAddtextChanged rereads both fields.
			pwdAddtextChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * 相册选取的二维码图片：识别后按用户二维码或手机号取得用户信息，交给QRCodeInfoActivity确认（与CaptureActivity相同），
	 * 确认后的推荐人由onRestart读取
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful album pick that carries a URI; the scanner's request code and
		// cancelled picks are ignored.
		if (requestCode == IMAGE_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			photo_path = PhotoUtil.getFilePathByFileUri(mContext, data.getData());
			com.google.zxing.Result result = scanningImage(photo_path);
			// An unreadable image gives empty text, which matches neither branch below and ends
			// with the not-recognized toast.
			String text = result == null ? "" : result.getText().trim();
			Map<String, String> map = new HashMap<String, String>();
			String url;
			// A user-code link is cut after its last "/r/": "abc/r/x9" becomes "/r/x9" and is
			// posted with an empty parameter map.
			if (text.lastIndexOf("/r/") >= 0) {
				url = "/r/" + text.substring(text.lastIndexOf("/r/") + 3);
			} else if (isMobileNO(text)) {
				map.put("tel", text);
				url = "/register/getInfoByTel";
			} else {
				Util.toastShow(mContext.getString(R.string.qrcode_not_recognized), RegisterActivity.this);
				return;
			}
			// Only success is handled; the response is parsed into InputPhoneNumberBean and passed
			// with tag "1" for QRCodeInfoActivity to confirm.
			NetUtils.post(mContext, url, map, new NetUtils.OnResponseListener() {
				@Override
				public void onSuccess(String response) {
					Intent intent = new Intent(mContext, QRCodeInfoActivity.class);
					intent.putExtra("registerUI", GsonTools.changeGsonToBean(response, InputPhoneNumberBean.class));
					intent.putExtra("tag", "1");
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 解析二维码图片信息
	 * @param path
	 */
	public com.google.zxing.Result scanningImage(String path) {
		// Returns null for an empty path, for an image that fails to decode, and when no QR code
		// is found or it cannot be read.
		if(TextUtils.isEmpty(path)){
			return null;
		}
		//此hashtable用于存储识别的相关信息
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码格式
		//此类用于获取图片相关信息
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //设置只获图片信息，不获取图片
		// With inJustDecodeBounds set, this call fills options.outHeight without allocating
		// pixels.
		scanBitmap = BitmapFactory.decodeFile(path,options);
		options.inJustDecodeBounds = false; //获取新的大小
		// Scales the image to about 100 pixels tall: a height of 1600 gives a sample size of 16,
		// and heights under 100 give 0, which is raised to 1.
		int sampleSize = (int) (options.outHeight / (float) 100);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		// Second decode with the sample size applied; the result is kept in scanBitmap.
		scanBitmap = BitmapFactory.decodeFile(path,options);
		if (scanBitmap == null) {
			return null;
		}
		//获取图片的像素数组
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		//获取结果
		com.google.zxing.Result result=null;
		try {
			// The three ZXing exceptions are logged and swallowed, leaving result null.
			result = reader.decode(bitmap1, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return result;
	}

}
