/*
 * Logs a user in with two requests in a row: getPublicKey fetches an RSA public key and a key id,
 * encrypts the trimmed password, then calls login with the username, the ciphertext and that key
 * id. On success the returned account data is written to shared preferences and MainActivity
 * replaces this screen. Opening the screen clears stored cookies and resets "orderNumberHint".
 * When "IBcmpApi_remember_pw" is set, it refills the saved username and password. The login button
 * is enabled only while both fields hold text, is disabled while a request runs, and is re-enabled
 * in the error paths handled here.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.bean.LoginUserBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.cookie.persistence.SharedPrefsCookiePersistor;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends NewBaseActivity implements View.OnFocusChangeListener {

    private EditText mEtUserName;
    private EditText mEtUserPassword;
    /**
     * The login button is an ImageView whose image is swapped together with its enabled state by
     * IsShowTextWatcher.
     */
    private ImageView mBtnLogin;
    private Button mBtnReg;
    private ImageView mLoginUser;
    private ImageView mLoginPwd;
    private CheckBox mCheckShowPwd;
    private CheckBox mLoginCheckBoxSaveNamePwd;
    private TextView mLoginTvForget;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mCheckShowPwd = (CheckBox) findViewById(R.id.check_show_pwd);
        mEtUserName = (EditText) findViewById(R.id.login_et_username);
        mEtUserPassword = (EditText) findViewById(R.id.login_et_password);
        mBtnLogin = (ImageView) findViewById(R.id.login_btn_login);
        mBtnReg = (Button) findViewById(R.id.login_btn_reg);
        mLoginUser = (ImageView) findViewById(R.id.login_user);
        mLoginPwd = (ImageView) findViewById(R.id.login_pwd);
        mLoginCheckBoxSaveNamePwd = (CheckBox) findViewById(R.id.login_tv_save_name_pwd);
        mLoginTvForget = (TextView) findViewById(R.id.login_tv_forget);
        // The listener does nothing; it only makes the layout clickable so taps on its empty areas
        // stop there.
        findViewById(R.id.login_linearlayout).setOnClickListener(new View.OnClickListener() {//防止点击穿透
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initListener() {
        mCheckShowPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);
        mLoginCheckBoxSaveNamePwd.setOnClickListener(this);
        mLoginUser.setOnClickListener(this);
        mEtUserName.setOnFocusChangeListener(this);
        mLoginPwd.setOnClickListener(this);
        mEtUserPassword.setOnFocusChangeListener(this);
        mLoginTvForget.setOnClickListener(this);

        // Each watcher is given the other field, so a change in either field checks both. Typing
        // "a" as the username while the password is empty keeps the button disabled.
        mEtUserName.addTextChangedListener(new IsShowTextWatcher(mEtUserPassword));
        mEtUserPassword.addTextChangedListener(new IsShowTextWatcher(mEtUserName));
    }

    @Override
    public void initData() {
        // The clear icons stay hidden until their field gains focus in onFocusChange; INVISIBLE
        // keeps their space in the layout.
        mLoginUser.setVisibility(View.INVISIBLE);
        mLoginPwd.setVisibility(View.INVISIBLE);
        // Dropping old cookies makes the coming login start a new session.
        new SharedPrefsCookiePersistor(this).clear();//清除Cookie
        //重新登录 清楚部分缓存
        SharePreferenceUtil.setInt(mContext, "orderNumberHint", 0);
        // Refilling the fields fires the text watchers, so two saved non-empty values leave the
        // login button enabled.
        if (SharePreferenceUtil.getBoolean(mContext, "IBcmpApi_remember_pw")) {//获取账号密码
            mLoginCheckBoxSaveNamePwd.setChecked(true);
            mEtUserName.setText(SharePreferenceUtil.getString(mContext, "username", ""));
            mEtUserPassword.setText(SharePreferenceUtil.getString(mContext, "password", ""));
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.login_user:
                mEtUserName.setText("");
                break;
            case R.id.login_pwd:
                mEtUserPassword.setText("");
                break;
            case R.id.check_show_pwd://选择是否显示密码
                // By the time the click is delivered, the checkbox already holds its new state.
                // Checked shows the password in plain text.
                if (mCheckShowPwd.isChecked()) {
                    mEtUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.login_tv_save_name_pwd://保存密码
                saveNamePwd();
                break;
            case R.id.login_tv_forget://忘记密码
                forgetPassword();
                break;
            case R.id.login_btn_login://登录
                // The tap only starts getPublicKey; login runs later from that request's success
                // callback.
                hideSoftInputView();
                getPublicKey();
                break;
            case R.id.login_btn_reg:
                userReg();
                break;
        }
    }

    /**
     * 用户注册
     */
    private void userReg() {
        Intent intent = new Intent(this,TerminalRegisterActivity.class);
        startActivity(intent);
    }

    /*
    * 忘记密码
    */
    private void forgetPassword() {
        Intent intent = new Intent(this, ForgetPwActivity.class);
        startActivity(intent);
    }

    /**
     * 保存账号密码
     */
    private void saveNamePwd() {
        // Called from the checkbox click and again from login, so the stored values are those in
        // the fields at the moment of the latest call. Unchecking clears both stored values to "".
        if (mLoginCheckBoxSaveNamePwd.isChecked()) {//记住密码
            SharePreferenceUtil.setString(mContext, "username", getUserName(mEtUserName));
            SharePreferenceUtil.setString(mContext, "password", getUserName(mEtUserPassword));
            SharePreferenceUtil.setBoolean(mContext, "IBcmpApi_remember_pw", true);
        } else {//不记住密码
            SharePreferenceUtil.setString(mContext, "username", "");
            SharePreferenceUtil.setString(mContext, "password", "");
            SharePreferenceUtil.setBoolean(mContext, "IBcmpApi_remember_pw", false);
        }
    }

    /**
     * 获取输入框去除首尾空格后的文本
     */
    private String getUserName(EditText edPeople) {
        // Used for the password as well, so leading and trailing spaces are dropped from it too: "
        // pw1 " becomes "pw1".
        return edPeople.getText().toString().trim();
    }

    /**
     * 判断用户名、密码不为空
     */
    private boolean isNamePwd(String userName, String passwrod) {
        // Both values are expected already trimmed, so whitespace-only input counts as empty here.
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwrod);
    }

    /**
     * 登录
     */
    public void login(final String key, String password) {
        if (isNamePwd(getUserName(mEtUserName), getUserName(mEtUserPassword))) {
            saveNamePwd();     //保存账号密码
            Map<String, String> map = new HashMap<>();
            map.put("username", getUserName(mEtUserName));
            map.put("password", password);
            map.put("rsakey", key);
            final RetrofitUtils api = RetrofitUtils.getApi(mContext);
            api.showWaitDialog();
            // On failure the button is re-enabled and the dialog closed so the user can retry.
            api.login("login", map, LoginUserBean.class, new RetrofitUtils.OnRetrofitErrorResponse<LoginUserBean>() {
                @Override
                public void onError() {
                    mBtnLogin.setEnabled(true);
                    api.hideWaitDialog();
                }

                @Override
                public void onNext(LoginUserBean toBean) {
                    mBtnLogin.setEnabled(true);
                    api.hideWaitDialog();
                    LoginUserBean.DataBean data = toBean.getData();
                    SharePreferenceUtil.setString(mContext, "userId", data.getUserId());
                    SharePreferenceUtil.setString(mContext, "orgName", data.getOrgName());
                    SharePreferenceUtil.setString(mContext, "districts", data.getRegionName());
                    SharePreferenceUtil.setString(mContext, "usertype", data.getOrgType());
                    // The username is written here whether or not the remember checkbox is
                    // checked, so it stays stored even after saveNamePwd has just cleared it.
                    SharePreferenceUtil.setString(mContext, "username", getUserName(mEtUserName));
                    SharePreferenceUtil.setString(mContext, "name", data.getName());
                    SharePreferenceUtil.setString(mContext, "acount", data.getUsername());
                    // The hash is computed from the plain trimmed field text, not from the
                    // ciphertext that was sent.
                    SharePreferenceUtil.setString(mContext, "passwordHash", Util.passwordHash(getUserName(mEtUserPassword)));
                    SharePreferenceUtil.setString(mContext, "orgId", data.getOrgId());
                    SharePreferenceUtil.setInt(mContext, "auth", data.getAuth());
                    SharePreferenceUtil.setBoolean(mContext, "gestureenable",
                            data.isGestureEnable());//是否启用手势
                    SharePreferenceUtil.setBoolean(mContext, "gesturefirst",
                            data.isGestureFirst());//首次登陆是否设置手势密码
                    // An empty string resets the stored gesture timeout for the new session.
                    SharePreferenceUtil.setString(mContext, "gestureouttime", "");//清空手势密码超时时间
                    SharePreferenceUtil.setBoolean(mContext, "scurity_setting",
                            data.isSecuritySetting());//是否有安全标识

                    SharePreferenceUtil.setInt(mContext, "AllowOrder",
                            data.getAllowOrder());//下单

                    SharePreferenceUtil.setString(mContext, "userRole", data.getUserRole());

                    // Finishing keeps the back button from returning to the login screen after a
                    // successful login.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            ToastUtil.showToast(getString(R.string.username_pwd_isnull), mContext);
        }

    }

    /**
     * First step of login; it runs only when both trimmed fields are non-empty.
     */
    private void getPublicKey() {
        if (isNamePwd(getUserName(mEtUserName), getUserName(mEtUserPassword))) {
            // The button stays disabled until login succeeds or one of the error paths re-enables
            // it, which blocks a second tap while requests are pending.
            mBtnLogin.setEnabled(false);
            final RetrofitUtils retrofitUtils = RetrofitUtils.getApi(mContext);
            retrofitUtils.showWaitDialog(2);
            retrofitUtils.postUpdate("getpublickey", new HashMap(), PublicKeyBean.class,
                    new RetrofitUtils.OnRetrofitErrorResponse<PublicKeyBean>() {
                @Override
                public void onError() {
                    mBtnLogin.setEnabled(true);
                    retrofitUtils.hideWaitDialog();
                }

                @Override
                public void onNext(PublicKeyBean toBean) {
                    if (toBean != null) {
                        try{
                            // The public key must be loaded before encryptWithRSA, which takes
                            // only the plain text and relies on the key loaded here.
                            RSAUtils.loadPublickey(toBean.getPublicKey());
                            String encryptPassWord = RSAUtils.encryptWithRSA(getUserName(mEtUserPassword));

                            login(toBean.getKey(),encryptPassWord);
                        }catch (Exception e){
                            Logger.e("login error" +e.getMessage());
                            mBtnLogin.setEnabled(true);
                            retrofitUtils.hideWaitDialog();
                        }
                    }
                }
            });
        } else {
            ToastUtil.showToast(getString(R.string.username_pwd_isnull), mContext);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field shows only its own clear icon, and only while it holds focus.
        switch (v.getId()) {
            case R.id.login_et_username:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    mLoginUser.setVisibility(View.VISIBLE);
                } else {
                    // 此处为失得焦点时的处理内容
                    mLoginUser.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.login_et_password:
                if (hasFocus) {
                    mLoginPwd.setVisibility(View.VISIBLE);
                } else {
                    mLoginPwd.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    class IsShowTextWatcher implements TextWatcher {
        private EditText mEditText;

        public IsShowTextWatcher(EditText editeText) {
            mEditText = editeText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check does not trim, so a username of "   " with any password enables the
            // button. Pressing it then shows the empty-input toast, because getPublicKey trims
            // both values first.
            if (TextUtils.isEmpty(UiUtils.getText(mEditText)) || TextUtils.isEmpty(s)) {
                mBtnLogin.setEnabled(false);
                mBtnLogin.setImageResource(R.drawable.btn_login_normal);
            } else {
                mBtnLogin.setImageResource(R.drawable.btn_login_select);
                mBtnLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
