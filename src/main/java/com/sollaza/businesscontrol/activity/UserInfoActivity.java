/*
 * Collects a user's name and 18-character identity number, checks them, binds them to the payment
 * account, and then opens DrawSettingActivity. On create and on every restart, getPayInfo fills
 * the fields from the server and decides whether the reset button shows. Reset asks for
 * confirmation and then unbinds. Pressing next runs local checks on the name and number, then
 * selectIdNumber asks the server about the number. It either binds at once through sendIdNumber or
 * first shows a dialog whose confirm button binds. The shared intent collects extras along the
 * way, and tel, identityID and mIsMaster are filled by earlier requests and read later.
 */
package com.sollaza.businesscontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.BankCardInforBean;
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.bean.UserInfoBean;
import com.sollaza.businesscontrol.bean.V3PayUnbindIdEntityInfoBean;
import com.sollaza.businesscontrol.dialog.CommonDialogFragment;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogResultListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.Util;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

	private Button mBtnNext, mBtnResetId;
	private EditText mEtId, mEtName;
	/**
	 * Built once in onCreate for DrawSettingActivity and reused. selectIdNumber overwrites its
	 * extras on each lookup, and sendIdNumber starts it.
	 */
	Intent intent;
	private ImageView mDellIdInfo, mImgNameDel;
	private View mNextView;
	/**
	 * Filled asynchronously by getPhoneNumber and passed on as the "tel" extra; it stays null
	 * until that response arrives.
	 */
	private String tel;
	private TextView mTvCenter, mTvLeft, mTvRight, mTvId, mTvName;
	/**
	 * Accepted values for the first two digits of the number. binarySearch needs them in ascending
	 * order, so a new value must be inserted in its sorted position.
	 */
	private int[] arr = {11, 12, 13, 14, 15, 21, 22,
                         23, 31, 32, 33, 34, 35, 36,
                         37, 41, 42, 43, 44, 45, 46,
                         50, 51, 52, 53, 54, 61, 62,
                         63, 64, 65, 71, 81, 82, 91};
	private boolean mIsModify;
	/**
	 * Set from the pay info response; false picks the alternative warning text in the reset
	 * confirmation dialog.
	 */
	private boolean mIsMaster;
	/**
	 * Sent as identityId when binding; null is sent as an empty string, and unbindPayInfo resets
	 * it to null.
	 */
	private String identityID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_weixin);
		intent = new Intent(mContext, DrawSettingActivity.class);
		initView();
		initListener();
		initData();
	}

	/**
	 * The initialization control
	 */
	private void initView() {
		mTvCenter = (TextView) findViewById(R.id.title_center);
		mTvLeft = (TextView) findViewById(R.id.title_left);
		mTvRight = (TextView) findViewById(R.id.title_right);
		mTvId = (TextView) findViewById(R.id.textId);
		mTvName = (TextView) findViewById(R.id.textName);
		mEtId = (EditText) findViewById(R.id.weixin_et_id);
		mEtName = (EditText) findViewById(R.id.weixin_et_name);
		mBtnNext = (Button) findViewById(R.id.weixin_btn_next);
		mDellIdInfo = (ImageView) findViewById(R.id.dell_id_info);
		mImgNameDel = (ImageView) findViewById(R.id.name_del);
		mNextView = findViewById(R.id.binding_next_view);
		mBtnResetId = (Button) findViewById(R.id.btn_reset_id);
	}

	/**
	 * Initialize the data
	 */
	private void initData() {
		mTvLeft.setText("");
		mTvCenter.setText(mContext.getString(R.string.identity_information));
		mTvRight.setVisibility(View.GONE);

		getPhoneNumber();
		getPayInfo();
	}


	private void getPayInfo() {
		Map<String, String> map = new HashMap<>();
		RetrofitUtils.getApi(mContext).post("pay", "payInfo", map, BankCardInforBean.class, new RetrofitUtils.OnRetrofitErrorResponse<BankCardInforBean>() {
			@Override
			public void onError() {

			}

			@Override
			public void onNext(BankCardInforBean toBean) {
				// A null bean or null data leaves the fields and the reset button as they were.
				if (toBean != null) {
					if (toBean.getData() == null) {
						return;
					}

					BankCardInforBean.DataBean data = toBean.getData();
					String idNumber = data.getIdNumber();
					mIsMaster = data.isIsMaster();
					identityID = data.getIdentityId();
					// Empty values from the server do not clear text already in the fields.
					if (!TextUtils.isEmpty(idNumber)) {
						mEtId.setText(idNumber);
					}
					String userName = data.getUsername();
					if (!TextUtils.isEmpty(userName)) {
						mEtName.setText(userName);
					}

					// The reset button shows when either an identity id or a name is on record,
					// and hides only when both are empty.
					if (TextUtils.isEmpty(identityID) && TextUtils.isEmpty(userName)) {
						mBtnResetId.setVisibility(View.GONE);
					} else {
						mBtnResetId.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * initialization event
	 */
	private void initListener() {
		mEtName.addTextChangedListener(new MyTextWatcher(mEtName, mImgNameDel));
		mEtId.addTextChangedListener(new MyTextWatcher(mEtId, mDellIdInfo));
		mBtnResetId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = mContext.getString(R.string.del_user_info);
				if (!mIsMaster) {
					msg = mContext.getString(R.string.del_user_info_child);
				}
				DialogFragmentHelper.showConfirmDialog(getSupportFragmentManager(), msg, new IDialogResultListener<Integer>() {
					@Override
					public void onDataResult(Integer result) {
						// The dialog's result value is ignored, so any confirmation unbinds.
						unbindPayInfo();
					}
				}, false, new CommonDialogFragment.OnDialogCancelListener() {
					@Override
					public void onCancel() {

					}
				});


			}
		});

		mTvLeft.setOnClickListener(new View.OnClickListener() {         //return

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {           //Click on the next

			@Override
			@SuppressLint("DefaultLocale")
			public void onClick(View v) {
				// Both fields are trimmed, so surrounding spaces neither count toward the
				// 10-character name limit nor break the format check.
				String id = getText(mEtId);
				String name = getText(mEtName);
				// Checks run in a fixed order and show only the first failing message: name empty,
				// name over 10 characters, number empty, then number not 17 digits plus a digit or
				// X.
				if (TextUtils.isEmpty(name)) {
					Util.toastShow(mContext.getString(R.string.input_name), UserInfoActivity.this);
				} else if (name.length() > 10) {
					Util.toastShow(mContext.getString(R.string.input_name_overlong), UserInfoActivity.this);
				} else if (TextUtils.isEmpty(id)) {
					Util.toastShow(mContext.getString(R.string.input_id_card_number), UserInfoActivity.this);
				} else if (!isIDCard(id)) {
					Util.toastShow(mContext.getString(R.string.input_id_card_number_wrong), UserInfoActivity.this);
				} else {
					// Safe to cut because isIDCard has confirmed 18 characters with digits in the
					// first 17; indexes 6 to 13 hold the date as yyyyMMdd for isValidDate.
					String data = id.substring(6, 14);
					boolean validDate = isValidDate(data);
					boolean last = isCradLast(id.toUpperCase());
					// Integer.parseInt cannot fail here because the first two characters are
					// digits; a result of -1 means the prefix is not in arr.
					int binarySearch = binarySearch(arr, Integer.parseInt(id.substring(0, 2)));

					// The three remaining checks share one message, so the user is not told which
					// part failed.
					if (!last) {
						Util.toastShow(mContext.getString(R.string.input_id_card_number_wrong), UserInfoActivity.this);
					} else if (!validDate) {
						Util.toastShow(mContext.getString(R.string.input_id_card_number_wrong), UserInfoActivity.this);
					} else if (binarySearch == -1) {
						Util.toastShow(mContext.getString(R.string.input_id_card_number_wrong), UserInfoActivity.this);
					} else {
						btnNextRequestData(name, id);
					}
				}
			}
		});

	}

	/**
	 * Sends an empty map and clears the local state only once a response arrives.
	 */
	private void unbindPayInfo() {
		Map<String, String> map = new HashMap<>();
		RetrofitUtils.getApi(mContext).post("v3", "pay", "unbindIdEntityInfo", map, V3PayUnbindIdEntityInfoBean.class, new RetrofitUtils.OnRetrofitResponse<V3PayUnbindIdEntityInfoBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(V3PayUnbindIdEntityInfoBean toBean) {
				// Resetting identityID makes the next bind send an empty identityId.
				mEtId.setText("");
				mEtName.setText("");
				identityID = null;
				mBtnResetId.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getPayInfo();
	}

	/**
	 * Verify ID card Last bit
	 *
	 */
	private boolean isCradLast(String cardNo) {
		// Each of the first 17 characters is multiplied by the weight at its position. The sum
		// modulo 11 indexes checkCodes, whose value must equal the last character, with X counted
		// as 10. Example: a sum of 100 gives 100 % 11 = 1 and checkCodes[1] = 0, so the number
		// must end in 0; a remainder of 2 needs X.
		int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int[] checkCodes = new int[]{1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			// Only the first 17 characters are read, and each must be a digit; the caller
			// guarantees this through isIDCard.
			sum += weights[i] * Integer.parseInt("" + cardNo.toCharArray()[i]);
		}

		int myLastBit = sum % 11;
		String rightLastStr = cardNo.substring(cardNo.length() - 1, cardNo.length());
		// equalsIgnoreCase also accepts a lowercase x, although the caller already upper-cases the
		// number.
		if (rightLastStr.equalsIgnoreCase("X")) {
			rightLastStr = "10";
		}

		int rightLastBit = Integer.parseInt(rightLastStr);

		return checkCodes[myLastBit] == rightLastBit;
	}

	/**
	 * Validation of ID card data
	 *
	 * @param str yyyymmdd
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isValidDate(String str) {
		// Returns true only if parsing succeeds. With non-lenient parsing, "19900229" fails
		// because 1990 has no 29 February, while "20000229" passes.
		boolean convertSuccess = true;
		// Strict parsing: out-of-range days or months are rejected instead of being rolled over.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			format.setLenient(false);
			format.parse(str);
		} catch (Exception e) {
			// An exception means the date is not valid
			convertSuccess = false;
		}
		return convertSuccess;
	}

	/**
	 * Binary search
	 *
	 */
	public int binarySearch(int[] srcArray, int key) {
		// Returns the index of key in an ascending array, or -1. mid is written as start plus half
		// the span, so start + end cannot overflow. With arr, key 43 matches index 17 on the first
		// probe. Key 16 narrows down to start 5 and end 4, and the method returns -1.
		int mid;
		int start = 0;
		int end = srcArray.length - 1;
		while (start <= end) {
			mid = (end - start) / 2 + start;
			if (key == srcArray[mid]) {
				return mid;
			} else if (key < srcArray[mid]) {
				end = mid - 1;
			} else {
				start = mid + 1;
			}
		}
		return -1;
	}

	/**
	 * Checks the ID number format: 17 digits followed by a digit or X
	 *
	 * @param str ID card number
	 *
	 */
	public boolean isIDCard(String str) {
		// Requires exactly 18 characters: 17 digits, then a digit, x or X. matches() already
		// demands that the whole string fit.
		String isMatch = "^(\\d{17}[0-9xX])$";

		return str.matches(isMatch);
	}

	@SuppressLint("DefaultLocale")
	private void btnNextRequestData(String userName, String id) {

		// Upper-casing turns a final x into X, so the lookup and the bind both receive the same
		// form.
		String idNumber = id.toUpperCase();
		selectIdNumber(userName, idNumber);
	}

	/**
	 * Get the user's mobile phone number
	 */
	private void getPhoneNumber() {
		// Stores the phone number from the basic info response in tel, which is read later when
		// the next-step intent is filled.
		NetUtils.post(mContext, "/user/basicInfo", new HashMap<String, String>(), new NetUtils.OnResponseListener() {

			@Override
			public void onSuccess(final String response) {
				PersonBasDataBean bean = GsonTools.changeGsonToBean(response,
						PersonBasDataBean.class);
				tel = bean.getData().getTel();
			}
		});
	}

	private void selectIdNumber(final String userName, final String idNumber) {
		HashMap<String, String> map = new HashMap<>();
		map.put("idNumber", idNumber);
		// The button stays disabled while the lookup is pending, so repeated taps do not send
		// duplicate requests; both callbacks enable it again.
		mBtnNext.setEnabled(false);
		RetrofitUtils.getApi(mContext).post("pay", "getPayInfoByIdNumber", map, UserInfoBean.class, new RetrofitUtils.OnRetrofitErrorResponse<UserInfoBean>() {
			@Override
			public void onError() {
				mBtnNext.setEnabled(true);
			}

			@Override
			public void onNext(UserInfoBean userInfo) {
				mBtnNext.setEnabled(true);
				// A null response leaves the screen as it is, with nothing bound.
				if (userInfo != null) {
					Bundle bundle = new Bundle();
					// The same response goes into the bundle under two keys, so the next screen
					// can read it under either.
					bundle.putParcelable("payInfo", userInfo);
					bundle.putParcelable("getPayInfoByIdNumber", userInfo);
					intent.putExtra("idNumber", idNumber);
					intent.putExtra("userName", userName);
					intent.putExtra("tel", tel);
					intent.putExtras(bundle);

					// A confirmation is shown only when the server's data asks for it; otherwise
					// the number is bound right away.
					if (userInfo.getData() != null && userInfo.getData().isIsShowConfirm()) {
						String strType;

						String payType = userInfo.getData().getPayType();
						String cardNumber = userInfo.getData().getBank() == null ? null : userInfo.getData().getBank().getCardNumber();

						if (!TextUtils.isEmpty(payType) && payType.equalsIgnoreCase("BANK") && !TextUtils.isEmpty(cardNumber)) {
							// The card number is masked to its first and last four characters, so
							// "6222123456789012" becomes "6222********9012" inside the message.
							String idA = cardNumber.substring(0, 4);
							String idB = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());

							strType = mContext.getString(R.string.bound_bank_card) + idA + "********" + idB + mContext.getString(R.string.receive_service_fee);
						} else if (!TextUtils.isEmpty(payType) && payType.equalsIgnoreCase("WX")) {
							strType = mContext.getString(R.string.bound_wei_xin);
						} else {
							strType = mContext.getString(R.string.bound_card);
						}

						getPopupWindow(strType, userName, idNumber);

					} else {
						sendIdNumber(userName, idNumber);
					}

				}
			}
		});
	}


	private void sendIdNumber(final String userName, final String idNumber) {
		Map<String, String> map = new HashMap<>();
		map.put("idNumber", idNumber);
		map.put("username", userName);
		map.put("identityId", identityID == null ? "" : identityID);
		NetUtils.post(mContext, "/pay/bindIdEntityInfo", map, new NetUtils.OnResponseListener() {
			@Override
			public void onSuccess(String response) {
				// DrawSettingActivity opens only after the bind call succeeds, carrying the extras
				// set in selectIdNumber.
				startActivity(intent);
			}
		});
	}

	public void getPopupWindow(String strType, final String userName, final String idNumber) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.Base_AlertDialog).create();
		View view = View.inflate(mContext, R.layout.popupwindow_msg_enter, null);
		TextView mTv = (TextView) view.findViewById(R.id.pop_tv_msg);
		mTv.setText(strType);
		Button btn_enter = (Button) view.findViewById(R.id.btn_enter);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// Touching outside does not dismiss, so the user must choose; cancel closes the dialog
		// without binding.
		dialog.setCanceledOnTouchOutside(false);
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the request so the same dialog cannot be confirmed twice.
				dialog.dismiss();
				sendIdNumber(userName, idNumber);

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * The trimmed text is what every check uses and what gets sent.
	 */
	public String getText(EditText editText) {
		return editText.getText().toString().trim();
	}
}
