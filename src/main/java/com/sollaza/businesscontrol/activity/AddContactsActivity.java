/*
 * Shows a found user's details, read from an InputPhoneNumberBean passed in the intent, and offers
 * a button that moves on to InviteMessageActivity with that user's id. The overridden hooks supply
 * the layout and set up views, click listeners and data for NewBaseActivity. processClick
 * dispatches by view id the clicks from the two views that register this activity as their
 * listener.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 添加联系人界面
 */
public class AddContactsActivity extends NewBaseActivity{
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ImageView mImgPhoto;
    private TextView mTvName;
    private TextView mTvUserId;
    private TextView mTvOrgName;
    private TextView mTvTel;
    private Button mBtnAdd;
    /**
     * Id of the user to invite, filled lazily from the mUserId extra on the first add click.
     */
    private String mId;
    private String mLoginName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        mImgPhoto = (ImageView) findViewById(R.id.add_img_photo);
        mTvName = (TextView) findViewById(R.id.add_tv_neme);
        mTvUserId = (TextView) findViewById(R.id.add_tv_userid);
        mTvOrgName = (TextView) findViewById(R.id.add_tv_orgname);
        mTvTel = (TextView) findViewById(R.id.add_tv_tel);
        mBtnAdd = (Button) findViewById(R.id.add_btn_add);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(mContext.getString(R.string.details_information));
        mTvLeft.setText("");
        mTvRight.setVisibility(View.GONE);
        // With no registerUI extra the block is skipped and the detail views keep their layout
        // defaults; otherwise each value is read through getData().
        InputPhoneNumberBean  inputPhoneNumberBean=getIntent().getParcelableExtra("registerUI");
        if(inputPhoneNumberBean !=null){
            String  portrait   =  inputPhoneNumberBean.getData().getPortrait();
            String  mName  = inputPhoneNumberBean.getData().getName();
            String  sex  = inputPhoneNumberBean.getData().getSex();
            mLoginName   = inputPhoneNumberBean.getData().getLoginName();
            String  mOrgName   = inputPhoneNumberBean.getData().getOrgName();
            String mTel=inputPhoneNumberBean.getData().getTel();
            mTvName.setText(mName==null?"":mName);
            // A null login name shows the bare user_id label. Otherwise the name is appended
            // directly, so login abc gives that label followed by abc, with no separator added
            // here.
            mTvUserId.setText(mLoginName==null?mContext.getString(R.string.user_id):mContext.getString(R.string.user_id) +mLoginName);
            mTvOrgName.setText(mOrgName==null?"":mOrgName);
            mTvTel.setText(mTel==null?"":mTel);
            // Only the sex value "2" picks the women icon. Null, empty or any other value, such as
            // "1", falls to the men icon drawn at the right of the name.
            if (!TextUtils.isEmpty(sex) && "2".equals(sex)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_wom, 0);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_men, 0);
            }
            // A null portrait is passed on as an empty string, so the loader never receives null
            // from here.
            ImageLoader.getInstance().displayImage(portrait==null?"":portrait, mImgPhoto, ImageLoadOptions.getHeadOptions());
        }

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_btn_add:
                addData();
                break;
        }
    }

    /**
     * Reuses mId if it is already set, else reads the mUserId extra; an absent extra leaves it
     * null, and null is forwarded. This screen finishes after starting the invite screen, so back
     * does not return here.
     */
    private void addData(){
        if(TextUtils.isEmpty(mId)){
            mId=getIntent().getStringExtra("mUserId");
        }
        Intent intent=new Intent(mContext,InviteMessageActivity.class);
        intent.putExtra("mUserId",mId);
        startActivity(intent);
        finish();
    }
}
