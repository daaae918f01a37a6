/*
 * Lets the user pick three security questions from a server-provided catalogue, answer them, and
 * then save or update them. initData starts loadQuestions. If the "scurity_setting" preference is
 * true, that request chains into setSpinnerSelectedQuestions, which prefills the three labels from
 * the saved questions and keeps their beans. Saving validates the form first. It then posts either
 * /security/update with those kept beans edited in place, or /security/save with three new pairs.
 * A successful save sets the preference, so later visits take the update path. The title back
 * button, the hardware back key and a successful submit all set result code 1 with "value" =
 * "true" before finishing.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.PasswordProtectPairBean;
import com.sollaza.businesscontrol.bean.SecurityBean;
import com.sollaza.businesscontrol.bean.SecurityQuestionsBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogResultListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//密保设置
public class PasswordProtectSettingActivity extends NewBaseActivity {

	@BindView(R.id.title_left)
    TextView mTvLeft;
	@BindView(R.id.title_center)
	TextView mTvCenter;
	@BindView(R.id.title_right)
	TextView mTvRight;
	@BindView(R.id.tv_problem1)
	TextView mTvProblem1;
	@BindView(R.id.tv_problem2)
	TextView mTvProblem2;
	@BindView(R.id.tv_problem3)
	TextView mTvProblem3;
	@BindView(R.id.edt_answer1)
	EditText mEdtAnswer1;
	@BindView(R.id.edt_answer2)
	EditText mEdtAnswer2;
	@BindView(R.id.edt_answer3)
	EditText mEdtAnswer3;
	@BindView(R.id.btn_save)
	Button mBtnSave;

	/**
	 * Question catalogue from loadQuestions; it stays null until the response arrives, so question
	 * taps before then do nothing.
	 */
	private List<String> mQuestionList;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_password_protect_setting;
	}

	@Override
	public void initView() {
		// Binding has to happen before any @BindView field is touched.
		ButterKnife.bind(this);
	}

	@Override
	public void initData() {
		mTvLeft.setOnClickListener(this);
		mTvCenter.setText(getString(R.string.setting_the_bartender));
		mTvRight.setVisibility(View.GONE);
		loadQuestions();
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);
		mTvProblem1.setOnClickListener(this);
		mTvProblem2.setOnClickListener(this);
		mTvProblem3.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				// Same result as the other exits, so the caller gets code 1 with "true" however
				// the screen is left.
				setResult(1, new Intent().putExtra("value", "true"));
				finish();
				break;
			case R.id.btn_save:
				submitData();
				break;
			case R.id.tv_problem1:
				inputContent(mTvProblem1);
				break;
			case R.id.tv_problem2:
				inputContent(mTvProblem2);
				break;
			case R.id.tv_problem3:
				inputContent(mTvProblem3);
				break;
		}
	}
	
	private void inputContent(final TextView textView) {
		if(mQuestionList != null) {
			// Copies the catalogue into an array for the list dialog.
			String[] strArray = new String[mQuestionList.size()];
			for (int i = 0; i < mQuestionList.size(); i++) {
				strArray[i] = mQuestionList.get(i);
			}
			DialogFragmentHelper.showListDialog(getSupportFragmentManager(), "", strArray, new IDialogResultListener<Integer>() {
				@Override
				public void onDataResult(Integer result) {
					if(textView != null) {
						// The picked index selects the catalogue entry for the tapped label;
						// duplicates across the three labels are caught later by validate.
						textView.setText(UiUtils.getText(mQuestionList.get(result)));
					}
				}
			}, true);
		}
	}

	/**
	 * Saved question beans, loaded only when the security setting preference is true; submitData
	 * edits them by indexes 0 to 2.
	 */
	private List<SecurityBean.ListBean> oldQuestionList;

	private void submitData() {
		if (validate()){
			   String answer1 = UiUtils.getText(mEdtAnswer1);
			   String answer2 = UiUtils.getText(mEdtAnswer2);
			   String answer3 = UiUtils.getText(mEdtAnswer3);
			   // The preference key is spelled "scurity_setting" wherever it is read or written.
			   boolean securitySetting = SharePreferenceUtil.getBoolean(mContext, "scurity_setting");
			   // Already set up but without three saved beans: submission returns silently, with
			   // no request and no toast.
			   if (securitySetting && (oldQuestionList == null || oldQuestionList.size() < 3)){
					return;
			   }
			   if (securitySetting){
					// Question and answer are overwritten on the beans the server returned, so the
					// update sends back their other fields as received.
					oldQuestionList.get(0).setQuestion(UiUtils.getText(mTvProblem1));
					oldQuestionList.get(0).setAnswer(answer1);

					oldQuestionList.get(1).setQuestion(UiUtils.getText(mTvProblem2));
					oldQuestionList.get(1).setAnswer(answer2);

					oldQuestionList.get(2).setQuestion(UiUtils.getText(mTvProblem3));
					oldQuestionList.get(2).setAnswer(answer3);

					// On success: toast, result, finish. On failure: only a toast, and the screen
					// stays open for a retry.
					NetUtils.post(this, "/security/update", oldQuestionList, new NetUtils.OnResponseErrorListener() {
						@Override
						public void onSuccess(String response) {
							Util.showToast(mContext.getString(R.string.set_up_the_security_question_success), PasswordProtectSettingActivity.this);
							Intent intent = new Intent();
							intent.putExtra("value", "true");
							setResult(1, intent);
							finish();
						}

						@Override
						public void onFailure(String error) {
							Util.showToast(error, PasswordProtectSettingActivity.this);
						}
					});
				}else {
					// First-time path: three new pairs, in label order 1, 2, 3.
					List<PasswordProtectPairBean> qaPairs = new ArrayList<>();

					PasswordProtectPairBean pp1 = new PasswordProtectPairBean();
					pp1.setQuestion(UiUtils.getText(mTvProblem1));
					pp1.setAnswer(answer1);
					qaPairs.add(pp1);

					PasswordProtectPairBean pp2 = new PasswordProtectPairBean();
					pp2.setQuestion(UiUtils.getText(mTvProblem2));
					pp2.setAnswer(answer2);
					qaPairs.add(pp2);

					PasswordProtectPairBean pp3 = new PasswordProtectPairBean();
					pp3.setQuestion(UiUtils.getText(mTvProblem3));
					pp3.setAnswer(answer3);
					qaPairs.add(pp3);

					NetUtils.post(mContext, "/security/save", qaPairs, new NetUtils.OnResponseErrorListener() {
						@Override
						public void onSuccess(String response) {
							// Setting the flag makes the next visit load the saved questions and
							// use /security/update.
							SharePreferenceUtil.setBoolean(mContext, "scurity_setting", true);
							ToastUtil.showToast(mContext, getString(R.string.set_up_the_security_question_success));
							Intent intent = new Intent();
							intent.putExtra("value", "true");
							setResult(1, intent);
							finish();
						}

						@Override
						public void onFailure(String error) {
							ToastUtil.showToast(error, mContext);
						}
					});
				}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on ACTION_DOWN of back by setting the result and finishing, then still hands the
		// event to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.putExtra("value", "true");
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * All three answers must be non-empty, and the three question labels must be pairwise
	 * different. For example, labels A, B, A fail because problem 1 equals problem 3, and that
	 * shows the "cannot be the same" toast.
	 */
	private boolean validate() {
		boolean isValidate = true;
		boolean isContentEmpty = false;
		String answer1 = UiUtils.getText(mEdtAnswer1);
		String answer2 = UiUtils.getText(mEdtAnswer2);
		String answer3 = UiUtils.getText(mEdtAnswer3);
		if(TextUtils.isEmpty(answer1) || TextUtils.isEmpty(answer2) || TextUtils.isEmpty(answer3)) {
			isContentEmpty = true;
		}
		if(isContentEmpty) {
			ToastUtil.showToast(mContext.getString(R.string.please_fill_in_the_information), this);
			isValidate = false;
		} else if(UiUtils.getText(mTvProblem1).equals(UiUtils.getText(mTvProblem2))
				|| UiUtils.getText(mTvProblem1).equals(UiUtils.getText(mTvProblem3))
				|| UiUtils.getText(mTvProblem2).equals(UiUtils.getText(mTvProblem3))) {
			ToastUtil.showToast(mContext.getString(R.string.problem_can_not_be_the_same), this);
			isValidate = false;
		}
		return isValidate;
	}

	/**
	 * 密保问题
	 */
	protected void loadQuestions() {
		// The catalogue request carries no parameters.
		Map<String, String> map = new HashMap<>();
		RetrofitUtils
				.getApi(mContext)
				.post("security","questions",map,SecurityQuestionsBean.class, new RetrofitUtils.OnRetrofitResponse<SecurityQuestionsBean>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onNext(SecurityQuestionsBean toBean) {
								if (toBean != null) {
									mQuestionList = toBean.getList();
									// If already set up, the labels come from the saved questions;
									// otherwise they default to the first three catalogue entries.
									if (SharePreferenceUtil.getBoolean(mContext, "scurity_setting")){
										setSpinnerSelectedQuestions();
									}else {
										mTvProblem1.setText(mQuestionList.get(0));
										mTvProblem2.setText(mQuestionList.get(1));
										mTvProblem3.setText(mQuestionList.get(2));
									}
								}
							}
						});
	}

	/**
	 * 获取已设置的密码保护问题
	 */
	protected void setSpinnerSelectedQuestions() {
		// Posts to "security" with an empty parameter map to fetch the questions saved earlier.
		RetrofitUtils
				.getApi(mContext)
				.post("security", new HashMap<String, String>(), SecurityBean.class, new RetrofitUtils.OnRetrofitResponse<SecurityBean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(SecurityBean toBean) {
						if (toBean != null) {
							// Kept for submitData, which edits these beans and sends them to
							// /security/update.
							oldQuestionList = toBean.getList();
							if (oldQuestionList != null && oldQuestionList.size()>0){
								mTvProblem1.setText(oldQuestionList.get(0).getQuestion());
								mTvProblem2.setText(oldQuestionList.get(1).getQuestion());
								mTvProblem3.setText(oldQuestionList.get(2).getQuestion());
							}
						}
					}
				});
	}
}
