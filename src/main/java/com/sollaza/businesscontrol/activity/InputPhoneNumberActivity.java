/*
 * Registration step that asks for a mobile number. The field can be prefilled from the "tel"
 * extra. The title's right button checks that the number is not empty and is a valid mobile
 * number, then posts it to /register/getInfoByTel. On success, the parsed InputPhoneNumberBean is
 * passed as a parcelable under "getInfoByTel" to QRCodeInfoActivity, together with the typed
 * number under "tel", and this screen finishes. The back key reopens RegisterActivity instead of
 * only closing.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.InputPhoneNumberBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.VerificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册模块输入电话号码页面
 */
public class InputPhoneNumberActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvCenter;
    private EditText mEtPhone;
    private ImageView mImgDel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_phonenumber;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);

        mEtPhone = (EditText) findViewById(R.id.inputphone_phone);
        mImgDel = (ImageView) findViewById(R.id.inputphone_del);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mImgDel.setOnClickListener(this);

        // MyTextWatcher receives both the field and the delete icon; tapping the icon clears the
        // field through processClick.
        mEtPhone.addTextChangedListener(new MyTextWatcher(mEtPhone, mImgDel));
    }

    @Override
    public void initData() {
        mTvLeft.setText(mContext.getString(R.string.come_back));
        mTvCenter.setText(mContext.getString(R.string.friend_promise));
        mTvRight.setText("确定 ");
        // Clears the left, top, right and bottom drawables on the title's right item, so only the
        // text shows.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        String tel = getIntent().getStringExtra("tel");
        // Prefill happens only for a non-empty "tel" extra; a missing extra leaves the field as
        // the layout defines it.
        if (!TextUtils.isEmpty(tel)) {
            mEtPhone.setText(tel);
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                //验证手机号输入是否为空，与正确与否。
                getInfoById();
                break;
            case R.id.inputphone_del:
                mEtPhone.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //返回注册界面
        Intent intent = new Intent(mContext, RegisterActivity.class);
        // Unlike the title's left button, which only finishes, the back key opens RegisterActivity
        // first and then closes this screen.
        startActivity(intent);
        finish();
    }

    /**
     * 验证手机正确与否，
     */
    private void getInfoById() {

        // The empty check comes first, so a blank field gets its own message instead of the
        // invalid-number one; only a number that passes VerificationUtils.isMobile reaches the
        // network call.
        if (TextUtils.isEmpty(UiUtils.getText(mEtPhone))) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.phone_cannt_empty));
        } else if (!VerificationUtils.isMobile(UiUtils.getText(mEtPhone))) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.input_right_phone));
        } else {
            // Records an analytics event before the request is sent.
            MobclickAgent.onEvent(mContext, "registerPhoneNumber");
            Map<String, String> maps = new HashMap<>();
            maps.put("tel", UiUtils.getText(mEtPhone));
            // Only onSuccess is implemented here; nothing in this method reacts to a failed
            // request.
            NetUtils.post(mContext, "/register/getInfoByTel", maps, new NetUtils.OnResponseListener() {
                @Override
                public void onSuccess(String response) {
                    InputPhoneNumberBean data = GsonTools.changeGsonToBean(response, InputPhoneNumberBean.class);
                    Intent intentPhone = new Intent(mContext, QRCodeInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("getInfoByTel", data);
                    intentPhone.putExtras(bundle);
                    // The number is read from the field again when the reply arrives, so it is
                    // whatever the field holds at that moment.
                    intentPhone.putExtra("tel", UiUtils.getText(mEtPhone));
                    startActivity(intentPhone);
                    // Finishing removes this step from the back stack once QRCodeInfoActivity has
                    // started.
                    finish();
                }
            });
        }
    }
}
