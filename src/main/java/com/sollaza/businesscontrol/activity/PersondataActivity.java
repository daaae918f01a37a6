/*
 * Profile screen. The company name comes from stored preferences; the portrait, name, login name
 * and phone come from the user basicInfo request. mPortrait and mUserName hold the latest values,
 * so the name editor (request 4) and the QR code screen receive what is shown. A non-empty name
 * returned by the editor replaces the shown one.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;

/**
 * 个人资料：头像、姓名（可修改）、账号、手机号、所属公司、我的二维码
 */
public class PersondataActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ImageView mImgPortrait;
    private TextView mTvName;
    private TextView mTvLoginName;
    private TextView mTvTel;
    private TextView mTvOrgName;
    private TextView mTvQRCode;
    /**
     * Null until basicInfo returns, so the QR code screen receives a null portrait if it is opened
     * before then.
     */
    private String mPortrait;
    /**
     * Changed only through setName, so it always matches the text in mTvName.
     */
    private String mUserName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_persondata;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mImgPortrait = (ImageView) findViewById(R.id.img_portrait);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvLoginName = (TextView) findViewById(R.id.tv_login_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvOrgName = (TextView) findViewById(R.id.tv_org_name);
        mTvQRCode = (TextView) findViewById(R.id.tv_qrcode);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvQRCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.persondata_title));
        mTvRight.setVisibility(View.GONE);
        mTvQRCode.setText(getString(R.string.my_two_dimensional_code));
        // Read from local preferences rather than from the basicInfo reply, so it shows even when
        // the request fails.
        mTvOrgName.setText(getString(R.string.user_company) + SharePreferenceUtil.getString(mContext, "orgName"));
        RetrofitUtils.getApi(mContext).post("user", "basicInfo", new HashMap<String, String>(), PersonBasDataBean.class, new RetrofitUtils.OnRetrofitResponse<PersonBasDataBean>() {
            @Override
            public void onNext(PersonBasDataBean toBean) {
                // A null reply or null data leaves every field at its layout default.
                if (toBean != null && toBean.getData() != null) {
                    PersonBasDataBean.DataBean data = toBean.getData();
                    mPortrait = data.getPortrait();
                    // ic_mine_head_portrait is passed as the default image for the circular
                    // portrait.
                    PhotoUtil.picassoCircle(mContext, mImgPortrait, mPortrait, R.drawable.ic_mine_head_portrait);
                    // Each server field goes through UiUtils.getText before it is formatted into
                    // its string resource.
                    setName(UiUtils.getText(data.getUserName()));
                    mTvLoginName.setText(getString(R.string.persondata_login_name, UiUtils.getText(data.getLoginName())));
                    mTvTel.setText(getString(R.string.persondata_tel, UiUtils.getText(data.getTel())));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The one place that updates both the stored name and its label.
     */
    private void setName(String name) {
        mUserName = name;
        mTvName.setText(getString(R.string.persondata_name, name));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_name://修改姓名，结果码 4
                Intent nameIntent = new Intent(mContext, ModifyNameActivity.class);
                // The current name pre-fills the editor, and both the request code and the
                // expected result code are 4.
                nameIntent.putExtra("value", mUserName);
                startActivityForResult(nameIntent, 4);
                break;
            case R.id.tv_qrcode://我的二维码
                Intent qrIntent = new Intent(mContext, QRcodeActivity.class);
                qrIntent.putExtra("mPortrait", mPortrait);
                qrIntent.putExtra("mUserName", mUserName);
                startActivity(qrIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回时 value 为空，保存后为新姓名
        if (requestCode == 4 && resultCode == 4 && data != null) {
            String name = data.getStringExtra("value");
            // An empty value keeps the current name.
            if (!TextUtils.isEmpty(name)) {
                setName(name);
            }
        }
    }
}
