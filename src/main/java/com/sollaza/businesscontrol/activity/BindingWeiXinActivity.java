/*
 * Collects a real name and an 18-character ID number, validates both locally, and posts them to
 * "/user/bindWx". onCreate builds the screen, and the Next button's listener runs the checks in a
 * fixed order: name, then ID presence, then ID format. Only input that passes every check reaches
 * btnNextRequestData. On success, the button's current label decides whether the flow moves on to
 * ThePublicActivity or simply closes this screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信授权认证页
 */
public class BindingWeiXinActivity extends BaseActivity {
    private LinearLayout mMainView;
    private TextView mTvCenter;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvId;
    private EditText mEtId;
    private TextView mTvName;
    private EditText mEtName;
    private Button mBtnNext;
    private View mNextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        //利用代码来设置程序启动时无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_binding_weixin);
        // initView has to run first, since initListener and initData dereference the view fields
        // it assigns.
        initView();
        initListener();
        initData();
        //将绑定页加入集合
        Util.settingActivity.add(this);
    }

    private void initView() {
        mMainView = (LinearLayout) findViewById(R.id.mainview_binding);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvId = (TextView) findViewById(R.id.textId);
        mTvName = (TextView) findViewById(R.id.textName);
        mEtId = (EditText) findViewById(R.id.weixin_et_id);
        mEtName = (EditText) findViewById(R.id.weixin_et_name);
        mBtnNext = (Button) findViewById(R.id.weixin_btn_next);
        mNextView = findViewById(R.id.binding_next_view);
    }

    private void initData() {
        // The left title view is left with empty text but still acts as the back control through
        // its click listener.
        mTvLeft.setText("");
        mTvCenter.setText(mContext.getString(R.string.real_information));
        mTvRight.setVisibility(View.GONE);
    }

    private void initListener() {
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed by getText, so input made only of spaces counts as
                // empty.
                String id = getText(mEtId);
                String name = getText(mEtName);
                // The name is checked before the ID, so a user with both fields wrong sees only
                // the name message. A trimmed name of 11 characters is rejected, and one of 10 is
                // accepted.
                if (TextUtils.isEmpty(name)){
                    Util.toastShow(mContext.getString(R.string.input_name),BindingWeiXinActivity.this);
                }else if (name.length() > 10){
                    Util.toastShow(mContext.getString(R.string.input_name_overlong),BindingWeiXinActivity.this);
                }else{
                    if (TextUtils.isEmpty(id)){
                        Util.toastShow(mContext.getString(R.string.input_id_card_number),BindingWeiXinActivity.this);
                    }else{
                        // isIDCard runs only on a non-empty ID, so the regex never sees an empty
                        // string.
                        if (isIDCard(id)){
                            btnNextRequestData(name,id);
                        }else {
                            Util.toastShow(mContext.getString(R.string.input_id_card_number_wrong),BindingWeiXinActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * 验证身份证号是否合法
     * @param idCard 用户填写的身份证号
     * @return true-身份证号合法。
     */
    public boolean isIDCard(String idCard){

        // The pattern needs exactly 18 characters: 17 digits followed by one character from the
        // bracket class, which includes digits and x/X. For example, "12345678901234567X" matches,
        // and a 17-digit string fails.
        String isMatch = "^(\\d{17}[(0-9)xX])$";
        return idCard.matches(isMatch);
    }

    private void btnNextRequestData(String name,String id) {
        //提交个人信息
        Map<String, String> map = new HashMap<>();
        // A lower-case final x passes the regex and is upper-cased here, so the server always
        // receives 'X'.
        map.put("idNumber",id.toUpperCase());
        map.put("userName",name);
        NetUtils.post(this, "/user/bindWx", map, new NetUtils.OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                // The same request serves two flows, told apart only by the button's label. If the
                // label equals the next_step string, the next screen opens and this one stays on
                // the back stack; any other label closes this screen.
                if (mBtnNext.getText().toString().equals(mContext.getString(R.string.next_step))){
                    Intent intent = new Intent(BindingWeiXinActivity.this,ThePublicActivity.class);
                    startActivity(intent);
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * 获得EditText上去掉首尾空格的字符串
     */
    public String getText(EditText editText) {
        // Trimming here means length checks by callers measure the text without leading or
        // trailing spaces.
        return editText.getText().toString().trim();
    }

}
