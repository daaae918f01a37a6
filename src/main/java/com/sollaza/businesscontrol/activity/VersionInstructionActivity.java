/*
 * Shows a static version notes screen: the title, a version line and the notes text all come from
 * string resources, the right title item is hidden, and the back title item is the only view with
 * a listener, closing the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.view.View;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * 版本说明
 */
public class VersionInstructionActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private TextView mTvVersion;
    private TextView mTvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version_instruction;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvContent = (TextView) findViewById(R.id.tv_version_content);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.version_instruction_title));
        mTvRight.setVisibility(View.GONE);
        // The label and versionName are joined with no separator, so any spacing must be inside
        // the resources.
        mTvVersion.setText(getString(R.string.version_number) + getString(R.string.versionName));
        mTvContent.setText(getString(R.string.version_instruction_content));
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
