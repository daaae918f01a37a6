/*
 * Lets the user write a friend-request message to one target user and send it to the server.
 * initData reads the target id from the launching intent's "mUserId" extra. It prefills the text
 * with a greeting plus the stored "name" preference, and the send title button posts both to
 * "/im/contacts/apply". Cancel, back and a successful send all finish with RESULT_OK: cancel and
 * back put "BackData" in the "uiBack" extra, while a send puts null there, so the caller can tell
 * them apart.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class InviteMessageActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private EditText mEtMsg;
    private ImageView mImgDel;
    private String mUserId;
    private String mUserName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_message;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mEtMsg = (EditText) findViewById(R.id.invite_message_et_msg);
        mImgDel = (ImageView) findViewById(R.id.invite_message_img_del);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgDel.setOnClickListener(this);
        mEtMsg.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void initData() {
        mTvLeft.setText(getString(R.string.cancel));
        mTvCenter.setText(mContext.getString(R.string.friend_validate));
        mTvRight.setText(getString(R.string.send));
        mTvRight.setTextColor(getResources().getColor(R.color.blue));
        // Removing the compound drawables leaves both title buttons as plain text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mUserId = getIntent().getStringExtra("mUserId");
        mUserName = SharePreferenceUtil.getString(mContext, "name");
        // With no stored name the field holds the greeting alone rather than the greeting followed
        // by "null".
        mEtMsg.setText(mContext.getString(R.string.hello) + (mUserName == null ? "" : mUserName));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://取消
                backData("BackData");
                break;
            case R.id.title_right://发送
                sendMessage();
                break;
            case R.id.invite_message_img_del:
                mEtMsg.setText("");
                break;
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        backData("BackData");
    }

    /**
     * The result code is always RESULT_OK, so callers must read the "uiBack" extra to learn how
     * the screen closed.
     */
    private void backData(String back) {
        Intent intent = new Intent();
        intent.putExtra("uiBack",
                back);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 发送好友申请
     */
    private void sendMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("userIds", mUserId);
        // An empty field does not send an empty message; the requst_add_friend string is sent
        // instead.
        map.put("msg", TextUtils.isEmpty(UiUtils.getText(mEtMsg))
                ? mContext.getString(R.string.requst_add_friend) : UiUtils.getText(mEtMsg));
        // Only the success callback is handled here. It also closes the search screen through its
        // static reference when that reference is set, so both screens leave the stack together.
        NetUtils.post(mContext, "/im/contacts/apply", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (SearchInviteContactsAcitivity.activity != null)
                    SearchInviteContactsAcitivity.activity.finish();
                backData(null);
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear icon appears only while the field is focusable and holds text. Clearing it
            // through the icon sets the length to 0, which hides the icon again.
            if (mEtMsg.isFocusable() && s.length() > 0) {
                mImgDel.setVisibility(View.VISIBLE);
            } else {
                mImgDel.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
