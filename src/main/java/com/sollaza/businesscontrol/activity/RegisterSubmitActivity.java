/*
 * Lets a newly registered user add optional details (name, email, QQ), sends them to the server,
 * then opens MainActivity. initData pulls the account fields from the launching Intent. initView
 * builds a white title bar and starts the submit button disabled, and initListener wires three
 * text watchers that re-enable it whenever the inputs qualify. Submitting writes the login state
 * through SharePreferenceUtil, gathers the non-empty valid fields into paramPairs together with
 * userId, and asyncPost sends them. A non-null reply opens MainActivity and closes this screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ErrorMessageBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

public class RegisterSubmitActivity extends NewBaseActivity {

    private TextView mTextLeft, mTextRight;
    private EditText mEtName, mEtEmail, mEtQQ;

    private RelativeLayout linearLayoutView;

    private Button mBtnSubmit;
    private String userId;
    private String username;
    private String orgId;
    private String orgType;
    private String orgName;
    private int intExtra;
    private String pwd;

    /**
     * Request body rebuilt on every submit; because it is a shared field it is cleared first,
     * which drops keys such as a previously valid email that has since been erased.
     */
    private Map<String, String> paramPairs = new HashMap<String, String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_submit;
    }

    @Override
    public void initView() {
        TextView mTextCenter = (TextView) findViewById(R.id.title_center);
        mTextLeft = (TextView) findViewById(R.id.title_left);
        mTextRight = (TextView) findViewById(R.id.title_right);
        mTextCenter.setText(mContext.getString(R.string.perfect_information));
        // The right title action is hidden here, so its click handler in initListener only fires
        // if something makes it visible again.
        mTextRight.setVisibility(View.GONE);
        mTextLeft.setText(mContext.getString(R.string.colse));
        // Clears any drawables so the left title item shows only the close text.
        mTextLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTextLeft.setTextColor(getResources().getColor(R.color.bule_new));

        linearLayoutView = (RelativeLayout) findViewById(R.id.title_bg);
        linearLayoutView.setBackgroundResource(R.color.white);

        mEtName = (EditText) findViewById(R.id.et_name);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtQQ = (EditText) findViewById(R.id.et_qq);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // Starts disabled with the grey background; the text watchers are the only code here that
        // turns it on.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setBackgroundResource(R.drawable.register_bg_indexer);

    }

    @Override
    public void initListener() {
        mTextLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes straight to MainActivity without writing any of the login
                // preferences that the submit and right-title handlers save.
                Intent intent = new Intent(RegisterSubmitActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //监听输入的内容
        mEtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = mEtName.getText().toString().trim();
                String email = mEtEmail.getText().toString().trim();
                String qq = mEtQQ.getText().toString().trim();
                if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(qq)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else if (!TextUtils.isEmpty(email) && isMobileNO(email)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setBackgroundResource(R.drawable.register_bg_indexer);
                }
            }
        });
        //监听输入的内容
        mEtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enable rule as the name watcher, re-read from all three fields, so editing
                // the email alone can toggle the button.
                String name = mEtName.getText().toString().trim();
                String email = mEtEmail.getText().toString().trim();
                String qq = mEtQQ.getText().toString().trim();
                if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(qq)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else if (!TextUtils.isEmpty(email) && isMobileNO(email)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setBackgroundResource(R.drawable.register_bg_indexer);
                }
            }
        });
        //监听输入的内容
        mEtQQ.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // QQ edits run the identical check; a non-empty QQ enables the button whatever the
                // email holds.
                String name = mEtName.getText().toString().trim();
                String email = mEtEmail.getText().toString().trim();
                String qq = mEtQQ.getText().toString().trim();
                if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(qq)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else if (!TextUtils.isEmpty(email) && isMobileNO(email)) {
                    mBtnSubmit.setBackgroundResource(R.drawable.register_btn_bule);
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                    mBtnSubmit.setBackgroundResource(R.drawable.register_bg_indexer);
                }
            }
        });
        //提交完善的信息
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paramPairs.clear();
                String name = mEtName.getText().toString().trim();
                String email = mEtEmail.getText().toString().trim();
                String qq = mEtQQ.getText().toString().trim();
                //保存注册信息
                SharePreferenceUtil.setString(mContext, "name", name);
                // Preferences are written before any validation, so they are saved even when the
                // email check below stops the request.
                SharePreferenceUtil.setString(mContext, "username", username);
                SharePreferenceUtil.setString(mContext, "passwordHash", Util.passwordHash(pwd));
                SharePreferenceUtil.setBoolean(mContext, "IBcmpApi_remember_pw", false);
                SharePreferenceUtil.setString(mContext, "automaticlogin", "");
                // usertype is stored as the string "3", and auth as the int read from the Intent,
                // which is 0 when that extra was absent.
                SharePreferenceUtil.setString(mContext, "usertype", "3");
                SharePreferenceUtil.setInt(mContext,
                        "auth", intExtra);
                if (!TextUtils.isEmpty(name)) {
                    paramPairs.put("userName", name);
                }
                // The email is sent only when it passes the pattern; a malformed one is left out
                // here and blocks the whole request below.
                if (!TextUtils.isEmpty(email) && isMobileNO(email)) {
                    paramPairs.put("email", email);
                }
                if (!TextUtils.isEmpty(qq)) {
                    paramPairs.put("qq", qq);
                }
                // An entered but malformed email shows a toast and sends nothing, even if name or
                // QQ are filled. Otherwise the request goes out only if at least one field was
                // added, so with all three blank the click does nothing. userId is added after
                // that check, so it never counts toward it.
                if (!TextUtils.isEmpty(email) && !isMobileNO(email)) {
                    Util.toastShow(mContext.getString(R.string.mailbox_entered_is_incorrect), RegisterSubmitActivity.this);
                } else if (paramPairs.size() > 0) {
                    paramPairs.put("id", userId);
                    asyncPost();
                }

            }
        });
        //邮箱的验证
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads the text untrimmed, unlike the watchers and the submit handler, so
                // surrounding spaces make this check show the toast while the trimmed checks
                // accept the address.
                String email = mEtEmail.getText().toString();
                // Validates only when focus leaves the field, and stays silent for an empty field.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(email) && !isMobileNO(email)) {
                        Util.toastShow(mContext.getString(R.string.mailbox_entered_is_incorrect), RegisterSubmitActivity.this);
                    }

                }

            }
        });

        //关闭完善信息页面跳转到主页面
        mTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the same login state as submit, apart from name, then opens MainActivity
                // without contacting the server.
                SharePreferenceUtil.setString(mContext, "username", username);
                SharePreferenceUtil.setString(mContext, "passwordHash", Util.passwordHash(pwd));
                SharePreferenceUtil.setBoolean(mContext, "IBcmpApi_remember_pw", false);
                SharePreferenceUtil.setString(mContext, "automaticlogin", "");
                SharePreferenceUtil.setString(mContext, "usertype", "3");
                SharePreferenceUtil.setInt(mContext, "auth", intExtra);
                Intent intent = new Intent(RegisterSubmitActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // Reads the account data passed by the launching Intent; missing string extras become null
        // and a missing auth becomes 0.
        Intent intentReg = getIntent();
        userId = intentReg.getStringExtra("userId");
        intExtra = intentReg.getIntExtra("auth", 0);
        username = intentReg.getStringExtra("username");
        orgId = intentReg.getStringExtra("orgId");
        orgType = intentReg.getStringExtra("orgType");
        orgName = intentReg.getStringExtra("orgName");
        pwd = intentReg.getStringExtra("pwd");
    }


    @Override
    public void processClick(View v) {

    }

    /**
     * 提交完善的用户信息
     */
    public void asyncPost() {
        // Posts paramPairs under "register"/"update" and decodes the reply as ErrorMessageBean.
        RetrofitUtils.getApi(mContext).post("register", "update", paramPairs, ErrorMessageBean.class, new RetrofitUtils.OnRetrofitResponse<ErrorMessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ErrorMessageBean toBean) {
                // Only a non-null reply leaves the screen; a null reply keeps the user here with
                // the inputs intact.
                if (toBean != null) {
                    Intent intent = new Intent(RegisterSubmitActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 验证邮箱
     */
    public boolean isMobileNO(String mobiles) {
        String emailRegex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        // Empty or null input is rejected before matching, which also keeps matches from being
        // called on null.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches(emailRegex);
    }

    /**
     * 请求数据
     */
    public void getData(String url, Map<String, String> map) {
        // Posts map to url through NetUtils; success opens MainActivity and finishes this screen,
        // while a failure is ignored and the screen stays.
        NetUtils.post(RegisterSubmitActivity.this, url, map, new NetUtils.OnResponseErrorListener() {

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String response) {
                Intent intent = new Intent(RegisterSubmitActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        });
    }
}
