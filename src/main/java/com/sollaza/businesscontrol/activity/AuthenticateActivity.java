/*
 * Re-checks the user's current password before letting them change the gesture password. The typed
 * text is checked for emptiness, then a public key and key id are fetched, and the password is
 * RSA-encrypted and posted for validation. On success the gesture setup screen opens for result
 * 101. On failure a counter allows two dialogs for error code "4001"; once it reaches zero, any
 * failure with a response sends the user to login and logs them out. Every exit returns result 1
 * with an empty "value".
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.GestureErrorBean;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.VolleyErrorHelper;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

//验证原密码界面
public class AuthenticateActivity extends NewBaseActivity {
    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.edt_password)
    EditText mEdtPassword;
    @BindView(R.id.img_del)
    ImageView mImgDel;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Starts at 2 and drops only on a "4001" reply, so two such replies show the error dialog and
     * the next failure (with counter 0) forces logout.
     */
    private int mLoadnumber = 2; //  提交密码失败3次后注销并重新登录
    @Override
    public int getLayoutId() {
        return R.layout.activity_authenticate;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mEdtPassword.addTextChangedListener(new MyTextWatcher(mEdtPassword, mImgDel));
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.setting_the_bartender));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                setResult(1, new Intent().putExtra("value", "")); //通知姿势密码页面更新
                finish();
                break;
            case R.id.btn_next:
                verifyPassword();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 1 is set before finish so the caller gets the same reply as from the title-bar
        // back button; super still gets the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(1, new Intent().putExtra("value", ""));//通知姿势密码页面更新
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String flag = data.getStringExtra("value");
            // Request code 101 is shared by the gesture setup screen and the account-check screen,
            // so a "true" from either closes this screen with result 1.
            if (requestCode == 101 && flag != null && "true".equals(flag)){
                Intent intent = new Intent();
                intent.putExtra("value", "");
                setResult(1, intent);
                finish();
            }
        }
    }

    //  验证旧密码
    private void verifyPassword() {
        // An empty field stops here with a toast and sends no request.
        final String password = UiUtils.getText(mEdtPassword);
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getString(R.string.input_pass_word), mContext);
        } else {
            Map<String, String> mParams = new HashMap<>();
            RetrofitUtils.getApi(mContext).post("getpublickey", mParams, PublicKeyBean.class, new RetrofitUtils.OnRetrofitResponse<PublicKeyBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(PublicKeyBean toBean) {
                    // A null bean ends the flow silently; exceptions from encryption or posting
                    // are only printed, so the user sees no message.
                    if (toBean != null) {
                        try {
                            verifyPasswordInternal(password, UiUtils.getText(toBean.getPublicKey()),
                                                   UiUtils.getText(toBean.getKey()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            });

        }
    }

    /**
     * The password is sent encrypted with the server key, alongside the key id from the same
     * response, so each check needs a fresh getpublickey call first.
     */
    private void verifyPasswordInternal(String password, String publicKey, String key) throws Exception{
        //对密码进行加密处理
        RSAUtils.loadPublickey(publicKey);
        String encryPassWord = RSAUtils.encryptWithRSA(password);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("password", encryPassWord);
        mParams.put("rsakey", key);
        NetUtils.post(this, "/passport/validatePassword", mParams, new NetUtils.OnResponsePwdListener() {

            @Override
            public void onSuccess(String toBean) {
                Intent intent = new Intent(AuthenticateActivity.this, PasswordProtectSettingActivity.class);
                startActivityForResult(intent, 101); //  设置姿势密码
            }

            @Override
            public void onFailure(VolleyError error) {
                // With no error object or no network response, nothing is shown and the counter
                // does not change.
                if (error != null) {
                    final NetworkResponse nr = error.networkResponse;
                    if (nr != null) {
                        int statusCode = nr.statusCode;
                        String s = "", error_code = "";
                        try {
                            // The body is decoded up front so that a status of 500 or more keeps
                            // the raw body as the message while error_code stays empty.
                            s = new String(nr.data, "UTF-8");
                            if (statusCode < 500) {
                                if (error instanceof TimeoutError) {
                                    s = new String(nr.data, "UTF-8");
                                } else if (VolleyErrorHelper.isServerProblem(error)) {
                                    s = new String(nr.data, "UTF-8");
                                } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                                    s = new String(nr.data, "UTF-8");
                                } else {
                                    s = mContext.getString(R.string.network_error) + statusCode;
                                    // This 4xx branch shows the error and returns early, so the
                                    // counter is left unchanged.
                                    ToastUtil.showToast(AuthenticateActivity.this, s);
                                    return;
                                }
                                // For the kept body, the error code is read from its JSON, and an
                                // unparsable body leaves error_code empty.
                                GestureErrorBean mErrorBean = GsonTools.changeGsonToBean(s, GestureErrorBean.class);
                                error_code = mErrorBean != null ? mErrorBean.getErrorCode() : "";
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // While attempts remain, only "4001" uses one up and offers account
                        // checking; other codes just toast the body. With the counter at zero, any
                        // failure reaching here takes the logout path.
                        if (mLoadnumber > 0) {
                            if (!"4001".equals(error_code))
                                ToastUtil.showToast(AuthenticateActivity.this, s);
                            else {
                                mLoadnumber--;
                                showLoadPWErrorDialog();
                            }
                        } else {
                            ToastUtil.showToast(AuthenticateActivity.this,
                                                getString(R.string.gesture_input_fail_thrid));
                            // After a one-second delay for the toast to show, the login screen
                            // opens in a cleared task with tag "1", this screen finishes, and then
                            // a logout request is sent whose message is toasted if a bean returns.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(AuthenticateActivity.this, LoginActivity.class);
                                    intent.putExtra("tag", "1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent); //  注销用户,重新登录
                                    finish();
                                    //注销(结束所有页面,强制跳到登录界面)
                                    Map<String, String> paramsVerify = new HashMap<>();
                                    RetrofitUtils.getApi(mContext).post("logout", paramsVerify, LogOutBean.class, new RetrofitUtils.OnRetrofitResponse<LogOutBean>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(LogOutBean tore) {
                                            if (tore != null) {
                                                ToastUtil.showToast(mContext,tore.getMessage());
                                            }
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
    }

    //提交密码错误弹窗
    protected void showLoadPWErrorDialog() {
        // Confirming opens account verification for request 101, whose "true" result closes this
        // screen through onActivityResult; cancelling keeps the user here to retry.
        DialogFragmentHelper.showConfirmDialogCancel(getSupportFragmentManager(), getString(R.string.msg_enter), getString(R.string.cancel),
                getString(R.string.gesture_dialog_verifyid),
                new IDialogCancelListener<Integer>() {
                    @Override
                    public void onDataResult(Integer n) {
                        Intent intent = new Intent(AuthenticateActivity.this, GestureForgetPwActivity.class);
                        intent.putExtra("Gesture", "Authenticate");
                        startActivityForResult(intent, 101); // 账号验证页面
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, null);
    }
}
