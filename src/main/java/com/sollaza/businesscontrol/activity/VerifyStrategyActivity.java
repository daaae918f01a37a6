/*
 * Offers two ways to verify the user, and each starts another screen with request code 1 and
 * passes on the "oldNumber" extra this screen received. When that screen returns a non-empty
 * "value", it is forwarded to the caller with result code 7 and this screen closes. Leaving
 * through the title or the back key returns result code 1 with an empty "value" instead. The
 * activity registers itself for clicks, and processClick routes each click by view id.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

public class VerifyStrategyActivity extends NewBaseActivity {

	@BindView(R.id.title_center)
	TextView mTvCenter;
	@BindView(R.id.title_right)
	TextView mTvRight;
	@BindView(R.id.title_left)
	TextView mTvLeft;
	@BindView(R.id.tv_msg_verification)
	TextView mTvMsgVerification;
	@BindView(R.id.tv_encrypted_authentication)
	TextView mTvEncryptedAuthentication;

	@Override
	public int getLayoutId() {
		return R.layout.activity_verify_strategy;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);
		mTvMsgVerification.setOnClickListener(this);
		mTvEncryptedAuthentication.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mTvCenter.setText(getString(R.string.safety_verification));
		mTvRight.setVisibility(View.GONE);
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				setResult(1, new Intent().putExtra("value", ""));
				finish();
				break;
			case R.id.tv_msg_verification:
				msgVerification();
				break;
			case R.id.tv_encrypted_authentication:
				encryptedAuthentication();
				break;
			default:
				break;
		}

	}

	private void encryptedAuthentication() {
		// This route opens only when the saved "scurity_setting" flag is true; otherwise a dialog
		// tells the user it has not been set.
		if (!SharePreferenceUtil.getBoolean(mContext, "scurity_setting")) {
			showPpNoSetDialog();
		} else {
			Intent intent = new Intent(mContext, PasswordProtectVerifyActivity.class);
			String oldNumber = getIntent().getStringExtra("oldNumber");
			intent.putExtra("oldNumber", oldNumber);
			startActivityForResult(intent, 1);
		}

	}

	private void msgVerification() {
		String oldTelNumber = getIntent().getStringExtra("oldNumber");
		// Without an old number the flow goes to ModifyPhoneNextActivity with value "0"; with one,
		// ModifyPhoneActivity receives the number.
		if (TextUtils.isEmpty(oldTelNumber)) {
			Intent intent = new Intent(mContext, ModifyPhoneNextActivity.class);
			intent.putExtra("value", "0");
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(mContext, ModifyPhoneActivity.class);
			intent.putExtra("value", oldTelNumber);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The empty "value" tells the caller that no verification was completed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.putExtra("value", "");
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data != null) {
			String contentString = data.getStringExtra("value");
			// An empty or missing value keeps this screen open, so the user can try either route
			// again.
			if (!TextUtils.isEmpty(contentString)) {
				setResult(7, new Intent().putExtra("value", contentString));
				finish();
			}
		}
	}

	public void showPpNoSetDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		// The custom layout is set after show(), because show() installs the dialog's default
		// content and would otherwise replace it.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_pp_no_set);
		Button enter = (Button) window.findViewById(R.id.btn_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
