/*
 * Shows the phone, name and organization of a person passed in by the launching Intent and hands
 * that person's details back to the caller. The data comes from a Parcelable under "getInfoByTel",
 * falling back to "registerUI", while the "tel" and "tag" extras decide where back navigation
 * leads. When tag is "1", the title back button and the system back key both act like the confirm
 * button: startRegister sets result code 2002 with name, tel and mId, saves them to shared
 * preferences and finishes. Otherwise they open InputPhoneNumberActivity with the name and the
 * original "tel" extra, then finish.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;

public class QRCodeInfoActivity extends NewBaseActivity {

    private TextView    mTvLeft;
    private TextView    mTvCenter;
    private TextView    mTvRight;
    private TextView    mTvTel;
    private TextView    mTvName;
    private TextView    mTvOrgName;
    private Button      mBtnEnter;
    private String      mTag;
    /**
     * Phone number read from the Parcelable, as opposed to mTel, which is the raw "tel" extra.
     */
    private String      tel;
    private String      mId;
    private String      name;
    private String      mTel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        mTvTel = (TextView) findViewById(R.id.userinfo_tel);
        mTvName = (TextView) findViewById(R.id.userinfo_name);
        mTvOrgName = (TextView) findViewById(R.id.userinfo_orgname);

        mBtnEnter = (Button) findViewById(R.id.userinfo_enter);

    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnEnter.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvLeft.setText(mContext.getString(R.string.come_back));
        mTvCenter.setText(mContext.getString(R.string.reference_information));

        mTvRight.setVisibility(View.GONE);
        InputPhoneNumberBean phoneData = getIntent().getParcelableExtra("getInfoByTel");
        mTel = getIntent().getStringExtra("tel");
        // The second key is read only when "getInfoByTel" is missing.
        if (phoneData == null) {
            phoneData = getIntent().getParcelableExtra("registerUI");
        }

        // If neither extra carries data, tel, name and mId stay null and the text views keep their
        // layout contents.
        if (phoneData != null && phoneData.getData() != null) {
            tel = phoneData.getData().getTel();
            name = phoneData.getData().getName();
            String orgName = phoneData.getData().getOrgName();
            // A null field becomes an empty string, so no view shows the text "null".
            mTvTel.setText(tel == null ? "" : tel);
            mTvName.setText(name == null ? "" : name);
            mTvOrgName.setText(orgName == null ? "" : orgName);
            mId = phoneData.getData().getId();
        }

        mTag = getIntent().getStringExtra("tag");

    }

    @Override
    public void onBackPressed() {
        // A missing tag counts as not "1" because the comparison runs on the literal.
        if ("1".equals(mTag)) {
            startRegister();
        } else {
            Intent intent = new Intent(mContext, InputPhoneNumberActivity.class);
            intent.putExtra("name", name);
            // Sends mTel from the extra rather than the Parcelable's tel, so the previous screen
            // gets back the number it was given.
            intent.putExtra("tel", mTel);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                if ("1".equals(mTag)) {
                    startRegister();
                } else {

                    Intent intent = new Intent(mContext, InputPhoneNumberActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("tel", mTel);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.userinfo_enter:
                startRegister();
                break;
        }
    }

    private void startRegister() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("tel", tel);
        intent.putExtra("mId", mId);
        // The Intent only carries the result data and does not start RegisterActivity; the caller
        // has to check for code 2002.
        setResult(2002, intent);

        SharePreferenceUtil.setString(mContext, "name", name);
        // The phone is stored wrapped in brackets, so "123" is saved as "[123]", and a null tel
        // stores the phone_empty string inside brackets instead; name and mId are stored as they
        // are, even when null.
        SharePreferenceUtil.setString(mContext, "tel", "[" + (tel == null ? mContext.getString(R.string.phone_empty) : tel) + "]");
        SharePreferenceUtil.setString(mContext, "mId", mId);

        // Finishing delivers the result set above to the caller.
        finish();
    }
}
