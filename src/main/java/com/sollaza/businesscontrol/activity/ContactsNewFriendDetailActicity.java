/*
 * Shows one friend-request entry whose fields come from intent extras, and offers either sending a
 * message or accepting the request, depending on its state. initData fills in the name, portrait,
 * login id and request text from the extras and sets the button from the state. It then fetches
 * the organization, phone and sex through RetrofitUtils using mUserId. On a click, the button's
 * current text picks the action: the send_msg text opens ChatActivity, and any other text calls
 * through_certification, which posts the request id to the agree endpoint and, on success,
 * switches the button to send_msg. When a result from the chat carries the list screen's
 * class-name marker, it is passed back to the caller and this screen closes.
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
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加朋友详情
 */
public class ContactsNewFriendDetailActicity extends NewBaseActivity {

    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    private ImageView titleImg;

    private ImageView imgUse;
    private TextView tvName;
    private TextView tvUseid;
    private String mImgUrl;
    private String mName;
    /**
     * User id of the other person. It goes to the profile request and to ChatActivity as
     * userIdString.
     */
    private String mUserId;
    private String mLoginName;
    /**
     * Id of the request record itself, separate from mUserId. It is what the agree request sends.
     */
    private String mId;
    private TextView mTvCompanyName;
    private TextView mTvMsg;
    private TextView mTvTel;

    private Button mBtnSendMsg;
    /**
     * Set only when the profile reply arrives, so opening the chat before then sends
     * UiUtils.getText of null.
     */
    private String mTel;

    private String mOrgName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts_newdetails;
    }

    @Override
    public void initView() {
        tvLeft = (TextView) findViewById(R.id.title_left);
        tvCenter = (TextView) findViewById(R.id.title_center);
        tvRight = (TextView) findViewById(R.id.title_right);
        titleImg = (ImageView) findViewById(R.id.title_img);

        imgUse = (ImageView) findViewById(R.id.img_use);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvUseid = (TextView) findViewById(R.id.tv_useid);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mBtnSendMsg = (Button) findViewById(R.id.btn_send_msg);


    }

    @Override
    public void initListener() {
        tvLeft.setOnClickListener(this);
        mBtnSendMsg.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvCenter.setText(mContext.getString(R.string.details_msg));
        tvRight.setVisibility(View.GONE);
        titleImg.setVisibility(View.GONE);

        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mLoginName = intent.getStringExtra("loginName");

        mImgUrl = intent.getStringExtra("img_url");
        mName = intent.getStringExtra("name");
        String content = intent.getStringExtra("content");

        mId = intent.getStringExtra("id");
        String state = intent.getStringExtra("state");


        PhotoUtil.picassoLoadImg(mContext, imgUse, mImgUrl, R.drawable.contacts_img_bigphoto);

        tvName.setText(UiUtils.getText(mName));

        // A null or empty login name shows the label alone, with no suffix.
        if (TextUtils.isEmpty(mLoginName)) {
            tvUseid.setText(mContext.getString(R.string.user_id_number));
        } else {
            tvUseid.setText(mContext.getString(R.string.user_id_number) + mLoginName);
        }
        // The name is read back from tvName after it was set above, then joined with the request
        // text. For example, name "N" and content "hello" give "N:hello".
        mTvMsg.setText(UiUtils.getText(tvName) + ":" + UiUtils.getText(content));

        // AGREEMENT offers messaging and shows the id. REQUEST offers acceptance and hides the id,
        // keeping its space. REJECT removes the button. Any other or missing state leaves the
        // button text and id visibility as the layout defines them.
        if ("AGREEMENT".equals(state)) {
            mBtnSendMsg.setText(getString(R.string.send_msg));
            tvUseid.setVisibility(View.VISIBLE);
        } else if ("REQUEST".equals(state)) {
            mBtnSendMsg.setText(getString(R.string.through_certification));
            tvUseid.setVisibility(View.INVISIBLE);
        } else if ("REJECT".equals(state)) {
            mBtnSendMsg.setVisibility(View.GONE);
            tvUseid.setVisibility(View.INVISIBLE);
        }

        //请求数据
        Map<String, String> map = new HashMap<>();
        // Requests the profile with mUserId and an empty parameter map. Only onNext updates views,
        // and a null bean or null data leaves the company and phone empty.
        RetrofitUtils.getApi(mContext).post("r",
                mUserId, map, InputPhoneNumberBean.class,
                new RetrofitUtils.OnRetrofitResponse<InputPhoneNumberBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(InputPhoneNumberBean toBean) {
                        if (toBean == null) {
                            return;
                        }
                        InputPhoneNumberBean.DataBean data = toBean.getData();
                        if (data == null) {
                            return;
                        }

                        mOrgName = data.getOrgName();
                        mTvCompanyName.setText(UiUtils.getText(mOrgName));

                        mTel = data.getTel();
                        mTvTel.setText(UiUtils.getText(mTel));

                        //sex  决定名字后面的性别图标
                        String sex = data.getSex();
                        // Sex arrives as a string here. Only "1" selects the male icon, and
                        // anything else, including null, selects the female icon, which is the
                        // reverse default of ContactsDetailsActivity's integer check.
                        if (String.valueOf(1).equals(sex)) {
                            // The WithIntrinsicBounds variant sets the drawable bounds itself, so
                            // no setBounds call is needed.
                            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_men, 0);
                        } else {
                            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_icon_wom, 0);
                        }
                    }
                });
    }

    @Override
    public void processClick(View v) {

        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn_send_msg:
                // The action is chosen by comparing the button's text with send_msg. Because
                // through_certification switches the text on success, the same button opens the
                // chat after an accepted request.
                if (getString(R.string.send_msg).equals(UiUtils.getText(mBtnSendMsg))) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("img_url", mImgUrl);
                    intent.putExtra("name", mName);
                    intent.putExtra("userIdString", mUserId);
                    intent.putExtra("orgName", mOrgName);
                    intent.putExtra("tel", UiUtils.getText(mTel));
                    // Forwards the list screen's marker extra, which is null when this screen was
                    // opened from elsewhere. ChatActivity can hand it back in its result.
                    intent.putExtra(ContactsNewFriendsActivity.class.getSimpleName(), getIntent().getStringExtra(ContactsNewFriendsActivity.class.getSimpleName()));
                    // The request code is not checked in onActivityResult. Only the marker in the
                    // returned data matters.
                    startActivityForResult(intent, 32);
                } else {
                    through_certification();
                }
                break;
        }

    }

    private void through_certification() {
        Map<String, String> map = new HashMap<>();
        // Sends the request record id, not the user id.
        map.put("id", UiUtils.getText(mId));
        NetUtils.post(mContext, "/im/contacts/agree", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Switches to the same state as AGREEMENT, so the next click on this button opens
                // the chat instead of agreeing again.
                mBtnSendMsg.setText(mContext.getString(R.string.send_msg));
                tvUseid.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying the marker equal to ContactsNewFriendsActivity's simple name is
        // relayed back with code 32 and the same marker. The list screen's onActivityResult then
        // finishes as well, so the whole chain closes down to its caller.
        if (data != null && ContactsNewFriendsActivity.class.getSimpleName().equals(data.getStringExtra(ContactsNewFriendsActivity.class.getSimpleName()))) {
            setResult(32, new Intent().putExtra(ContactsNewFriendsActivity.class.getSimpleName(), ContactsNewFriendsActivity.class.getSimpleName()));
            finish();
        }
    }
}
