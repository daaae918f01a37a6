/*
 * Shows an about screen with a title bar, a version line and three rows that open the welcome
 * page, an instruction screen and feedback. Views are bound with ButterKnife, listeners send every
 * click to processClick, and processClick picks the action by view id.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;

public class AboutActivity extends NewBaseActivity {


	@BindView(R.id.title_left)
	TextView mTvLeft;
	@BindView(R.id.title_center)
	TextView mTvCenter;
	@BindView(R.id.title_right)
	TextView mTvRight;
	@BindView(R.id.text_version)
	TextView mTvVersion;
	@BindView(R.id.ll_welcome_page_content)
	LinearLayout mLlWelcomePageContent;
	@BindView(R.id.protocal_layout)
	LinearLayout mLlProtocalLayout;
	@BindView(R.id.feedback_layout)
	LinearLayout mLlFeedbackLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void initView() {
		// Binding has to happen before initListener and initData, because both use the bound
		// fields.
		ButterKnife.bind(this);
	}

	@Override
	public void initListener() {

		// The activity itself is the click listener, so each registered view ends up in
		// processClick.
		mTvLeft.setOnClickListener(this);

		mLlFeedbackLayout.setOnClickListener(this);
		mLlWelcomePageContent.setOnClickListener(this);
		mLlProtocalLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mTvCenter.setText(getString(R.string.person_about));
		mTvRight.setVisibility(View.GONE);
		// The version line is the label string followed directly by the versionName string
		// resource, with no separator.
		mTvVersion.setText(getString(R.string.version_number) + getString(R.string.versionName));
	}

	@Override
	public void processClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.protocal_layout:
				Intent intent = new Intent(mContext, VersionInstructionActivity.class);
				// The "tag" extra is sent as the string "1" for the instruction screen to read.
				intent.putExtra("tag", "1");
				startActivity(intent);
				break;
			case R.id.feedback_layout:
				startActivity(new Intent(mContext, FeedBackActivity.class));
				break;
			case R.id.ll_welcome_page_content:
				startActivity(new Intent(mContext, WelcomePageActivity.class));
				break;
		}
	}
}
