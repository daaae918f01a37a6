/*
 * Form for binding or changing a bank card, prefilled from the "getPayInfoByIdNumber" parcel and
 * the region names in a local SQLite file. The bank is chosen in BankListActivity and the region
 * in BankLocationListActivity. Both are launched with request code 201, and their replies are told
 * apart by result code: RESULT_OK for a bank, 300 for a region. Submitting checks that the fields
 * are not empty and that the card number has 16 to 19 digits, then posts "v3/pay/bindBankCard". On
 * success it returns result 503 and finishes. The database is opened in onCreate and closed in
 * onDestroy.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityCountyBean;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.bean.UserInfoBean;
import com.sollaza.businesscontrol.db.DBManager;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡
 * 
 *
 */
public class BindingBankActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvLeft, mTvCenter, mTvRight;
	private EditText mEtBankCardNumber, mEtBankName, mEtBankLocation;
	private ImageView mImgBankList, mImgBankLoactionList;
	private Button mBtnFinish;
	private UserInfoBean mBankCardInfor, mUserInfoBean;
	private List<CityCountyBean> mCityNames;
	private String idNumber, userName, tel, token;
	private String mCardNumber, bankName, mCityId, mCityName, mCountyName;
	/**
	 * 300 marks a region reply and 201 is the single request code used for both pickers.
	 */
	private final int RESULT_CODE = 300, requestCode = 201;
	/**
	 * Open from onCreate to onDestroy. Every query runs on the UI thread through it.
	 */
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_binding_bank);

		// The DBManager open and close run before the direct open.
		DBManager dbManager = new DBManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();
		// Opens ascdb.db in DBManager.DB_PATH read-write. This must happen before initData, which
		// queries it.
		database = SQLiteDatabase.openDatabase(DBManager.DB_PATH
				+ "/" + "ascdb.db", null, SQLiteDatabase.OPEN_READWRITE);

		initView();
		initListener();
		initData();
		Util.settingActivity.add(this);
	}

	/**
	 * Joins county and city on the county's city id and returns one bean per row matching the
	 * given county id. Columns map as: county id to setCityId, cityid to setId, countyname to
	 * setCityName, cityname to setCountyName.
	 */
	private ArrayList<CityCountyBean> getCityNames(String cityId) {
		ArrayList<CityCountyBean> names = new ArrayList<CityCountyBean>();

		Cursor cursor = database
				.rawQuery(
						"select c1.[id],c1.[cityid],c1.[countyname],c2.[cityname] from county c1,city c2 where c1.[cityid] = c2.[id] and c1.[id]=?;",
						new String[] { String.valueOf(cityId) });
		for (int i = 0; i < cursor.getCount(); i++) {
			// 移动到指定位置。
			cursor.moveToPosition(i);
			CityCountyBean cityBean = new CityCountyBean();
			cityBean.setCityId(cursor.getString(0));
			cityBean.setId(cursor.getString(1));
			cityBean.setCityName(cursor.getString(2));
			cityBean.setCountyName(cursor.getString(3));
			names.add(cityBean);
		}
		cursor.close();
		return names;
	}

	/**
	 * Binds the argument as the city id and returns that row's cityName column. Null becomes an
	 * empty string. The result is the last row's value, or an empty string when there are no rows.
	 */
	public String getHotCityId (String cityName) {
		if (cityName == null) {
			cityName = "";
		}
		String sql = "select cityName from city where id=?";
		Cursor cursor = database.rawQuery(sql,
				new String[] { cityName });
		String cityNameId = "";

		for (int i = 0; i < cursor.getCount(); i++) {
			// 移动到指定位置。
			cursor.moveToPosition(i);
			cityNameId = cursor.getString(0);
		}
		cursor.close();
		return cityNameId;
	}

	private void initView() {
		mTvLeft = (TextView) findViewById(R.id.title_left);
		mTvCenter = (TextView) findViewById(R.id.title_center);
		mTvRight = (TextView) findViewById(R.id.title_right);
		mEtBankCardNumber = (EditText) findViewById(R.id.bank_et_cardnumber);
		mEtBankName = (EditText) findViewById(R.id.bank_et_bankname);
		mEtBankLocation = (EditText) findViewById(R.id.bank_et_banklocation);
		mImgBankList = (ImageView) findViewById(R.id.bank_img_banklist);
		mImgBankLoactionList = (ImageView) findViewById(R.id.bank_img_banklocationlist);
		mBtnFinish = (Button) findViewById(R.id.bank_btn_finish);
	}

	private void initListener() {
		mTvLeft.setOnClickListener(this);
		mImgBankList.setOnClickListener(this);
		mImgBankLoactionList.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
	}

	private void initData() {
		mTvLeft.setText("   ");
		String strType = getIntent().getStringExtra("strType");
		if (!TextUtils.isEmpty(strType)) {
			mTvCenter.setText(mContext.getString(R.string.modify_bank_card));
		} else {
			mTvCenter.setText(mContext.getString(R.string.bind_bank_card));
		}

		mTvRight.setVisibility(View.GONE);
		// Bank name and location can't be typed; they change only through prefill or the picker
		// results.
		mEtBankLocation.setEnabled(false);
		mEtBankName.setEnabled(false);
		mBankCardInfor = getIntent().getParcelableExtra("payInfo");
		mUserInfoBean = getIntent().getParcelableExtra("getPayInfoByIdNumber");
		idNumber = getIntent().getStringExtra("idNumber");
		userName = getIntent().getStringExtra("userName");
		tel = getIntent().getStringExtra("tel");
		token = getIntent().getStringExtra("token");

		// Prefill happens only when the whole nested chain down to the bank object is present.
		// Otherwise the fields start empty and mCityId stays null.
		if (mUserInfoBean != null && mUserInfoBean.getData() != null && mUserInfoBean.getData().getBank() != null) {
			mCardNumber = mUserInfoBean.getData().getBank().getCardNumber();
			bankName = mUserInfoBean.getData().getBank().getBankName();
			mCityId = mUserInfoBean.getData().getBank().getRegionId();
		}

		mEtBankName.setText(TextUtils.isEmpty(bankName) ? "" : bankName);
		mEtBankCardNumber
				.setText(TextUtils.isEmpty(mCardNumber) ? "" : mCardNumber);
		mCityNames = getCityNames(mCityId);
		// When several rows come back, the last row's names win.
		for (int i = 0; i < mCityNames.size(); i++) {
			mCityName = mCityNames.get(i).getCityName();
			mCountyName = mCityNames.get(i).getCountyName();
		}

		// Falls back to a lookup of mCityId in the city table when the join gave no name.
		if (TextUtils.isEmpty(mCityName)) {
			mCityName = getHotCityId(mCityId);
		}

		String countyText = TextUtils.isEmpty(mCountyName) ? "" : mCountyName;
		String cityText = TextUtils.isEmpty(mCityName) ? "" : mCityName;
		String locationText = countyText + " " + cityText;
		// trim removes the joining space when one part is empty, e.g. "" + " " + "X" shows "X".
		mEtBankLocation.setText(locationText.trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.bank_img_banklist:
			Intent intent = new Intent(BindingBankActivity.this, BankListActivity.class);
			// The current name is sent so the list highlights it. It must match a list entry
			// exactly after trimming.
			intent.putExtra("openBankName", mEtBankName.getText().toString().trim());
			startActivityForResult(intent, requestCode);
			break;

		case R.id.bank_img_banklocationlist:
			Intent intent2 = new Intent(BindingBankActivity.this, BankLocationListActivity.class);
			intent2.putExtra("cityCurrentName", mEtBankLocation.getText().toString().trim());
			intent2.putExtra("cityId", mCityId);
			startActivityForResult(intent2, requestCode);

			break;
		case R.id.bank_btn_finish:
			finishSendData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers share request code 201, so the branches rely on the result code alone. A
		// cancelled picker matches neither, and the fields stay unchanged.
		if (this.requestCode == requestCode && resultCode == RESULT_OK) {
			String bankName = data.getStringExtra("bankListName");
			if (!TextUtils.isEmpty(bankName)) mEtBankName.setText(bankName);
		}
		if (this.requestCode == requestCode && resultCode == RESULT_CODE) {
			mCityId = data.getStringExtra("cityId");
			mCityName = data.getStringExtra("cityName");
			// mCityId is replaced even when no name comes back, and it is later sent as regionId.
			// The R.string.current text is removed from the name before it is shown.
			if (!TextUtils.isEmpty(mCityName)) mEtBankLocation.setText(mCityName.replace(mContext.getString(R.string.current), ""));
		}
	}

    /** 验证银行卡号 **/
    private boolean isCardNumber(String idNumber) {
	  // Accepts 16 to 19 digits only, e.g. a 19-digit number passes, while 15 digits or any space
	  // or letter fails.
	  String isMatch = "^([0-9]{16}|[0-9]{17}|[0-9]{18}|[0-9]{19})$";
      return idNumber.matches(isMatch);
    }

    /** 验证身份证，最后一位可为x或X **/
	public boolean isIDCard(String idCard) {
	    String isMatch = "^(\\d{17}[(0-9)xX])$";
		return idCard.matches(isMatch);
	}

	private void finishSendData() {
		Map<String, String> map = new HashMap<String, String>();
		String cardNumber = getText(mEtBankCardNumber);
		String bankName = getText(mEtBankName);
		String bankLocation = getText(mEtBankLocation);
		// Checks run in this order, and only the first failure's toast is shown. The card format
		// is checked last.
		if (TextUtils.isEmpty(cardNumber)) {
            Util.toastShow(mContext.getString(R.string.card_number_cannot_null), mContext);
		} else if (TextUtils.isEmpty(bankName)) {
            Util.toastShow(mContext.getString(R.string.bank_cannot_null), mContext);
		} else if (TextUtils.isEmpty(bankLocation)) {
            Util.toastShow(mContext.getString(R.string.bank_area_cannot_null), mContext);
        } else if (!isCardNumber(cardNumber)) {
            Util.toastShow(mContext.getString(R.string.input_right_bank_card_number), mContext);
        } else {
			map.put("cardNumber", cardNumber);
			map.put("bankName", bankName);
			// regionId comes from the prefill or the region picker, and can be null when neither
			// supplied one.
			map.put("regionId", mCityId);
			map.put("username", userName);
			map.put("idNumber", idNumber);
			map.put("token", token);
			// Only the success callback acts; onCompleted is empty.
			RetrofitUtils.getApi(mContext).post("v3", "pay", "bindBankCard", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onNext(Object toBean) {
                    Util.toastShow(mContext.getString(R.string.requst_ok), mContext);
                    // The caller receives result code 503 with the extra "BACK" also set to 503.
                    setResult(503, new Intent().putExtra("BACK", 503));
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the superclass teardown, since nothing queries it after
		// this point.
		database.close();
		super.onDestroy();
	}

    /** 获取EditText中的值 **/
	public String getText(EditText editText) {
		// Surrounding whitespace is trimmed, so a field holding only spaces counts as empty in
		// finishSendData.
		return editText.getText().toString().trim();
	}
}
