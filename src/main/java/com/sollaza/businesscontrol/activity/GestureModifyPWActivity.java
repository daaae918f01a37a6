/*
 * Verifies the user's gesture pattern, or the account password as a fallback, and then opens
 * points, turns the gesture lock off, or moves on to resetting the pattern, depending on the IN
 * and CLOSE intent extras. Each check first posts to /getpublickey, RSA-encrypts the input with
 * the returned key, and posts the ciphertext plus the returned key value to a validate endpoint.
 * Failed gesture attempts are counted in number and stored per user as JSON in the gestureFiveTime
 * preference with a timestamp, so the count survives restarts until getFiveTime finds the gap
 * large enough to reset it. At five failures the pad is locked and the password route is offered.
 * Password failures are limited by loadnumber, after which the user is logged out and sent to the
 * login screen.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.gesturepassword.GestureContentView;
import com.sollaza.businesscontrol.appwidget.gesturepassword.GestureDrawline;
import com.sollaza.businesscontrol.bean.GestureErrorBean;
import com.sollaza.businesscontrol.bean.GestureFiveTimeBean;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.bean.LogOutBean;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.net.VolleyErrorHelper;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//手势密码登录
public class GestureModifyPWActivity extends NewBaseActivity {

    /**
     * Title bar views; the right one is hidden in initData, and only the left one and the forget
     * link get click handling.
     */
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    /**
     * Tip line whose text and colour change with each outcome: the first prompt, the
     * remaining-attempt count, or the lockout notice.
     */
    private TextView mTextTip;
    /**
     * Container that the gesture pad attaches itself to in creatGestureView.
     */
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    private TextView mTextForget;
    /**
     * Failed gesture attempts for the current user, loaded by getFiveTime and written back through
     * saveFiveTime after every change; a value of 5 or more locks the pad.
     */
    private int number = 0;
    /**
     * Password retries left before forced logout; each server error code 4001 takes one, so after
     * two 4001 failures the next failure that carries a response logs the user out.
     */
    private int loadnumber = 2;
    /**
     * Trimmed text from the password dialog, read later by verifyPassWord once the public key has
     * arrived.
     */
    private String pwString;
    /**
     * RSA ciphertext of the latest gesture or password, sent as numPwd or password.
     */
    private String encryptPassWord;
    /**
     * Value returned by /getpublickey next to the public key; it is sent back unchanged as rsakey
     * with the ciphertext.
     */
    private String key;
    private String publicKey;
    /**
     * Token from a successful gesture check, passed on to the reset screen or to closeGesturePW.
     */
    private String token;
    private GestureFiveTimeBean fiveTimeBean;
    private String userId;
    /**
     * Decoded error body or message of the latest failed request; being static, it is shared by
     * all instances of this activity.
     */
    static String netError;
    private GestureErrorBean gestureErrorBean;
    /**
     * Error code parsed from the failure body; reset to null at the start of each failure so an
     * older code cannot trigger counting.
     */
    private String strError;
    /**
     * Values of the IN and CLOSE extras; "in" and "close" choose what follows a successful check,
     * and with both empty the flow goes to resetting the pattern.
     */
    private String inString;
    private String closeString;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_verify;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        // The pad is built here because it attaches to mGestureContainer, which must already be
        // looked up.
        creatGestureView();
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // userId is the key of this user's entry in the stored attempt list.
        userId = SharePreferenceUtil.getString(mContext, "userId");
        Intent intent = getIntent();
        inString = intent.getStringExtra("IN");
        closeString = intent.getStringExtra("CLOSE");
        mTvCenter.setText(mContext.getString(R.string.gesture_code_title_center));
        mTvRight.setVisibility(View.GONE);
        // With IN set to "in", the tip asks for the gesture; otherwise it asks for the original
        // gesture before a change.
        if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
            mTextTip.setText(mContext.getString(R.string.gesture_input_gesture));
        } else {
            mTextTip.setText(mContext.getString(R.string.gesture_input_original_gesture));
        }
        mTextTip.setTextColor(Color.BLACK);
        // Loads the stored count before the checks below so a lockout carries over from an earlier
        // visit.
        getFiveTime();
        // Example: stored count 5 locks the pad at once; stored count 3 shows the warning with 5 -
        // 3 = 2 attempts left.
        if (number >= 5) {
            closeView();
        }
        if (number >= 1 && number < 5) {
            mTextTip.setText(mContext.getString(R.string.gesture_input_fail_notice) + (5 - number) + mContext.getString(R.string.gesture_times));
            mTextTip.setTextColor(Color.rgb(224, 90, 90));
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {

            case R.id.title_left://返回
                finish();
                break;

            case R.id.text_forget_gesture:
                // The forget link opens the account-password dialog as an alternative to the
                // pattern.
                pwPopupWindow();
                break;
        }

    }

    /**
     * Creates the pad; every finished pattern arrives in onGestureCodeInput as a code string, and
     * that callback drives both local rejection and server verification.
     */
    private void creatGestureView() {
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this,
                false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                if (!TextUtils.isEmpty(inputCode)) {
                    // Codes shorter than 4 characters are rejected locally and counted like a
                    // server rejection, with no request sent.
                    if (!isInputPassValidate(inputCode)) {
                        // gesturechange is set to "1" on every failed attempt and cleared to ""
                        // only when the gesture lock is turned off.
                        SharePreferenceUtil.setString(mContext, "gesturechange", "1");
                        mGestureContentView.clearDrawlineState(0L);
                        // textShake reads number before the increment, and the guard keeps the
                        // stored count from going past 5.
                        if (number < 5) {
                            textShake();
                            number++;
                            saveFiveTime(userId, number);
                        }
                        // Checked separately so the attempt that reaches 5 locks the pad right
                        // away.
                        if (number >= 5) {
                            closeView();
                        }

                    } else {
                        //调⽤用接口取公公钥钥
                        Map<String, String> map = new HashMap<>();
                        // A valid pattern first fetches a fresh public key; VerifyPw runs only in
                        // the success callback, so key and publicKey are set before encryption.
                        NetUtils.post(mContext, "/getpublickey", map, new NetUtils.OnResponseListener() {
                            @Override
                            public void onSuccess(String response) {
                                PublicKeyBean bean = GsonTools.changeGsonToBean(response, PublicKeyBean.class);
                                key = bean.getKey();
                                publicKey = bean.getPublicKey();
                                VerifyPw(inputCode,publicKey,key);
                            }
                        });
                    }
                }
            }

            @Override
            public void checkedSuccess() {
            }

            @Override
            public void checkedFail() {
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    //验证手势密码的请求
    protected void VerifyPw(String inputCode, String publicKey, String key) {
        // Loads the public key into RSAUtils and encrypts the code; if encryption throws, the
        // method returns without sending anything or counting an attempt.
        RSAUtils.loadPublickey(publicKey);
        try {
            encryptPassWord = RSAUtils.encryptWithRSA(inputCode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 请求网络
        Map<String, String> map = new HashMap<>();
        map.put("numPwd", encryptPassWord);
        map.put("rsakey", key);

        NetUtils.post(mContext, "/passport/validateGesture", map, new NetUtils.OnResponsePwdListener() {
            @Override
            public void onSuccess(String response) {
                // On success the pad is cleared and the stored count goes back to 0, so a later
                // visit starts unlocked.
                mGestureContentView.clearDrawlineState(0L);
                //成功时请将次数归零
                saveFiveTime(userId, 0);
                TokenBean bean = GsonTools.changeGsonToBean(response, TokenBean.class);
                token = bean.getToken();
                // The three mode checks are independent of each other, and the finish at the end
                // closes this screen in every mode.
                if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
                    Intent intent = new Intent(GestureModifyPWActivity.this, PointsActivity.class);
                    startActivity(intent);
                }
                if (!TextUtils.isEmpty(closeString) && closeString.equals("close")) {
                    closeGesturePW(token);
                }
                if (TextUtils.isEmpty(inString) && TextUtils.isEmpty(closeString)) {
                    Intent intent = new Intent(GestureModifyPWActivity.this, GestureResetPWActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra(AccountSecurityActivity.class.getSimpleName(), GestureModifyPWActivity.this.getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()));
                    // Request code 29; a "9" tag coming back is relayed in onActivityResult.
                    startActivityForResult(intent, 29);
                }
                finish();
            }

            @Override
            public void onFailure(VolleyError error) {
                mGestureContentView.clearDrawlineState(300L);
                if (error != null) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        int statusCode = response.statusCode;
                        try {
                            // Cleared first so a code from an earlier failure cannot be counted
                            // again.
                            strError = null;
                            netError = new String(response.data, "UTF-8");
                            // Only statuses below 500 get their body parsed into GestureErrorBean;
                            // for 500 and above strError stays null and no attempt is counted.
                            if (statusCode < 500) {//服务器500报错
                                if (error instanceof TimeoutError) {
                                    netError = new String(response.data, "UTF-8");
                                } else if (VolleyErrorHelper.isServerProblem(error)) {
                                    netError = new String(response.data, "UTF-8");
                                } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                                    netError = new String(response.data, "UTF-8");
                                } else {
                                    // Any other error below 500 stores a network_error message
                                    // with the status and returns, so nothing is parsed or
                                    // counted.
                                    netError = mContext.getString(R.string.network_error) + statusCode;
                                    return;
                                }
                                gestureErrorBean = GsonTools.changeGsonToBean(netError, GestureErrorBean.class);
                                strError = gestureErrorBean.getErrorCode();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Error code 4001 is handled exactly like a too-short pattern: shake,
                        // increment, save, and lock at 5.
                        if ("4001".equals(strError)) {
                            SharePreferenceUtil.setString(mContext, "gesturechange", "1");
                            if (number < 5) {
                                textShake();
                                number++;
                                saveFiveTime(userId, number);
                            }
                            if (number >= 5) {
                                closeView();
                            }
                        }
                    }
                }
            }
        });
    }

    //关闭手势密码
    protected void closeGesturePW(String token) {
        //调⽤用接口
        Map<String, String> map = new HashMap<String, String>();
        // Posts enable=false with the token from the check; success clears the local gestureenable
        // and gesturechange values, and either outcome returns through comeBack.
        map.put("enable", "false");
        map.put("token", token);

        NetUtils.post(GestureModifyPWActivity.this, "/passport/enableGesture", map, new NetUtils.OnResponseErrorListener() {

            @Override
            public void onFailure(String response) {
                ToastUtil.showToast(GestureModifyPWActivity.this, mContext.getString(R.string.gesture_closed_fail));
                comeBack();
            }

            @Override
            public void onSuccess(String response) {
                SharePreferenceUtil.setBoolean(mContext, "gestureenable", false);
                SharePreferenceUtil.setString(mContext, "gesturechange", "");
                ToastUtil.showToast(GestureModifyPWActivity.this, mContext.getString(R.string.gesture_closed));
                comeBack();
            }

        });
    }

    //关闭手势密码逻辑
    protected void comeBack() {
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing GestureSettingPwActivity in this task
        // and removes the activities above it.
        Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //输入手势密码错误五次关闭界面
    protected void closeView() {
        // Shows the lockout text, blocks the pad, and offers the password route; it is called both
        // from initData and after the fifth failure.
        mTextTip.setText(mContext.getString(R.string.gesture_modify_pass_word));
        mTextTip.setTextColor(Color.rgb(224, 90, 90));
        // Returning true consumes every touch, so the pad gets no input and no further pattern can
        // be drawn on this screen.
        mGestureContentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        showFivePWDialog();
    }

    /**
     * Example: null, "" and "123" give false, while "1234" gives true.
     */
    private boolean isInputPassValidate(String inputPassword) {
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * Password dialog; a non-empty entry fetches a public key and then calls verifyPassWord, which
     * reads pwString and key.
     */
    public void pwPopupWindow() {
        final AlertDialog dialog = new AlertDialog.Builder(GestureModifyPWActivity.this, R.style.CustomDialog)
                .create();
        View view = View.inflate(GestureModifyPWActivity.this, R.layout.popupwindow_password, null);
        final EditText editText = (EditText) view.findViewById(R.id.pop_et_password);
        Button enter = (Button) view.findViewById(R.id.btn_enter);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);

        dialog.setCanceledOnTouchOutside(false);
        // 点击button之后的操作
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwString = editText.getText().toString().trim();
                // An empty trimmed entry shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(pwString)) {
                    Util.showToast(mContext.getString(R.string.gesture_input_pass_word), GestureModifyPWActivity.this);
                } else {
                    // 调⽤用接口上上传
                    Map<String, String> map = new HashMap<>();
                    NetUtils.post(mContext, "/getpublickey", map, new NetUtils.OnResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            PublicKeyBean bean = GsonTools.changeGsonToBean(response, PublicKeyBean.class);
                            key = bean.getKey();
                            publicKey = bean.getPublicKey();
                            try {
                                // Exceptions from encryption inside verifyPassWord are caught here
                                // and printed, so the dialog is already gone and nothing else
                                // happens.
                                verifyPassWord(publicKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // The dialog closes as soon as the request is posted, without waiting for the
                    // response.
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        // The keyboard is requested only once the dialog is shown, when the EditText sits in a
        // visible window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    // 验证密码的请求
    protected void verifyPassWord(String publicKey) throws Exception {
        // Uses pwString from the dialog; encryption exceptions are thrown to the caller instead of
        // being handled here.
        RSAUtils.loadPublickey(publicKey);
        encryptPassWord = RSAUtils.encryptWithRSA(pwString);
        Map<String, String> map = new HashMap<>();
        map.put("password", encryptPassWord);
        map.put("rsakey", key);
        NetUtils.post(GestureModifyPWActivity.this, "/passport/validatePassword", map, new NetUtils.OnResponsePwdListener() {

            @Override
            public void onSuccess(String response) {
                //成功时请将次数归零
                saveFiveTime(userId, 0);
                TokenBean bean = GsonTools.changeGsonToBean(response, TokenBean.class);
                String token = bean.getToken();
                // CLOSE "close" turns the lock off; otherwise the reset screen opens with the
                // token, and the IN extra is passed on when set.
                if (!TextUtils.isEmpty(closeString) && closeString.equals("close")) {
                    closeGesturePW(token);
                } else {
                    Intent intent = new Intent(GestureModifyPWActivity.this, GestureResetPWActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra(AccountSecurityActivity.class.getSimpleName(), getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()));
                    if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
                        intent.putExtra("IN", "in");
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (error != null) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        int statusCode = response.statusCode;
                        try {
                            strError = null;
                            netError = new String(response.data, "UTF-8");
                            // Same parsing as in VerifyPw: statuses of 500 and above leave
                            // strError null.
                            if (statusCode < 500) {//服务器500报错
                                if (error instanceof TimeoutError) {
                                    netError = new String(response.data, "UTF-8");
                                } else if (VolleyErrorHelper.isServerProblem(error)) {
                                    netError = new String(response.data, "UTF-8");
                                } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                                    netError = new String(response.data, "UTF-8");
                                } else {
                                    netError = mContext.getString(R.string.network_error) + statusCode;
                                    return;
                                }
                                gestureErrorBean = GsonTools.changeGsonToBean(netError, GestureErrorBean.class);
                                strError = gestureErrorBean.getErrorCode();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Example: with loadnumber 2, a 4001 failure makes it 1 and shows the
                        // dialog, a second makes it 0, and the next failure takes the logout
                        // branch whatever its code.
                        if (loadnumber > 0) {
                            if (!"4001".equals(strError)) {
                                // A failure with any code other than 4001 shows the raw body as a
                                // toast and uses up no retry.
                                ToastUtil.showToast(GestureModifyPWActivity.this, netError);
                            } else {
                                loadnumber--;
                                showLoadPWErrorDialog();
                            }
                        } else {
                            ToastUtil.showToast(GestureModifyPWActivity.this, mContext.getString(R.string.gesture_input_fail_thrid));
                            // After 1000 ms the login screen starts with NEW_TASK and CLEAR_TASK,
                            // which replaces the whole task, this screen finishes, and a logout
                            // request is posted whose message, if present, is shown as a toast.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(GestureModifyPWActivity.this, LoginActivity.class);
                                    intent.putExtra("tag", "1");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    RetrofitUtils.getApi(mContext).post("logout", new HashMap<>(), LogOutBean.class,
                                            new RetrofitUtils.OnRetrofitResponse<LogOutBean>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onNext(LogOutBean toBean) {
                                                    if (toBean != null) {
                                                        //Toast 提示
                                                        ToastUtil.showToast(mContext, toBean.getMessage());
                                                    }
                                                }
                                            });
                                }
                            }, 1000); // 延时1秒
                        }
                    }
                }
            }

        });

    }

    protected void showLoadPWErrorDialog() {
        // Confirm dialog after a 4001 password failure; confirming opens GestureForgetPwActivity
        // with request code 29, and cancelling does nothing.
        DialogFragmentHelper.showConfirmDialogCancel(
                getSupportFragmentManager(),
                getString(R.string.msg_enter),
                getString(R.string.cancel),
                getString(R.string.gesture_dialog_verifyid),
                new IDialogCancelListener<Integer>() {
                    @Override
                    public void onDataResult(Integer result) {
                        Intent intent = new Intent(GestureModifyPWActivity.this, GestureForgetPwActivity.class);
                        intent.putExtra(AccountSecurityActivity.class.getSimpleName(), AccountSecurityActivity.class.getSimpleName());

                        // The Gesture extra is "0" for the IN mode, "2" for the CLOSE mode and "3"
                        // when neither extra is set; since the checks are independent, both set
                        // would start the screen twice.
                        if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
                            intent.putExtra("Gesture", "0");
                            startActivityForResult(intent, 29);
                        }
                        if (!TextUtils.isEmpty(closeString) && closeString.equals("close")) {
                            intent.putExtra("Gesture", "2");
                            startActivityForResult(intent, 29);
                        }
                        if (TextUtils.isEmpty(inString) && TextUtils.isEmpty(closeString)) {
                            intent.putExtra("Gesture", "3");
                            startActivityForResult(intent, 29);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, null);
    }

    //五次为零时提示用户去登陆界面登陆
    protected void showFivePWDialog() {
        // Lockout dialog shown by closeView; neither button finishes this activity.
        final AlertDialog dialog = new AlertDialog.Builder(GestureModifyPWActivity.this, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set on the window after show() because AlertDialog installs its own
        // content when first shown and would replace one set earlier.
        window.setContentView(R.layout.dialog_gesture_fivepw_notice);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button enter = (Button) window.findViewById(R.id.btn_forget);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel dismisses the dialog and opens MainActivity.
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forget button opens the password dialog, which is the only way to unlock
                // from here.
                pwPopupWindow();
                dialog.dismiss();
            }
        });

    }

    //提示用户输入错误的界面抖动动画效果
    protected void textShake() {
        // Called before number is incremented, so 4 - number is the count left after this failure;
        // example: number 2 shows 2, then becomes 3, leaving 2 tries before 5.
        mTextTip.setText("密码错误，您还可以输入" + (4 - number) + "次");
        mTextTip.setTextColor(Color.rgb(224, 90, 90));
        // Plays the shake animation on the tip line itself, so the new message shakes.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTextTip.startAnimation(shakeAnimation);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is not checked; any returned "9" tag is passed back with result code 29
        // and this screen finishes.
        if (data != null) {
            String tag = data.getStringExtra("tag");
            if ("9".equals(tag)) {
                Intent intent = new Intent();
                intent.putExtra("tag", "9");
                setResult(29, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gesture view's resources when the activity is destroyed.
        mGestureContentView.recycle();
    }

    //保存缓存时间
    protected void saveFiveTime(String userId, int chance) {
        // Writes chance and the current time for userId into the JSON list under gestureFiveTime,
        // keeping every other user's entry; example: saving 2 for a user with no entry appends a
        // new item.
        List<GestureFiveTimeBean> arrayList;
        String saveChance = chance + "";
        // Util.getSystemDate output is parsed in getFiveTime with yyyy-MM-dd HH:mm:ss, so the two
        // formats must agree.
        String currentTime = Util.getSystemDate();
        String str = SharePreferenceUtil.getString(mContext, "gestureFiveTime");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            arrayList = gson.fromJson(str,
                    new TypeToken<List<GestureFiveTimeBean>>() {
                    }.getType());
            ArrayList<GestureFiveTimeBean> myList = new ArrayList<>();
            // A stored list that parses as empty is not rewritten.
            if (arrayList.size() != 0) {
                boolean found = false;
                // Matching entries are updated in place, others are copied unchanged, and a new
                // entry is added only when no entry matched.
                for (GestureFiveTimeBean fiveTimeBean : arrayList) {
                    if (fiveTimeBean.getUserId().equals(userId)) {
                        fiveTimeBean.setChance(saveChance);
                        fiveTimeBean.setCurrentTime(currentTime);
                        found = true;
                    }
                    myList.add(fiveTimeBean);
                }
                if (!found) {
                    GestureFiveTimeBean item = new GestureFiveTimeBean();
                    item.setUserId(userId);
                    item.setChance(saveChance);
                    item.setCurrentTime(currentTime);
                    myList.add(item);
                }
                Gson gson1 = new Gson();
                String jsonStr = gson1.toJson(myList);
                SharePreferenceUtil.setString(mContext, "gestureFiveTime", jsonStr);
            }
        } else {
            //缓存不存在
            fiveTimeBean = new GestureFiveTimeBean();
            fiveTimeBean.setUserId(userId);
            fiveTimeBean.setChance(saveChance);
            fiveTimeBean.setCurrentTime(currentTime);
            ArrayList<GestureFiveTimeBean> fiveTimeList = new ArrayList<>();
            fiveTimeList.add(fiveTimeBean);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(fiveTimeList);
            SharePreferenceUtil.setString(mContext, "gestureFiveTime", jsonStr);
        }

    }

    //获取是否超过了一天时间
    protected void getFiveTime() {
        // Sets number from this user's stored entry; with no stored data or no matching entry,
        // number keeps its current value.
        List<GestureFiveTimeBean> arrayList;
        String str = SharePreferenceUtil.getString(mContext, "gestureFiveTime");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            arrayList = gson.fromJson(str,
                    new TypeToken<List<GestureFiveTimeBean>>() {
                    }.getType());
            if (arrayList.size() > 0) {
                for (GestureFiveTimeBean user : arrayList) {
                    // The loop does not stop at a match, so if several entries share this userId
                    // the last one decides number.
                    if (user.getUserId().equals(userId)) {
                        String chance = user.getChance();
                        String lastTime = user.getCurrentTime();
                        Date d1 = null;
                        // Must match the format of Util.getSystemDate used in saveFiveTime; if
                        // parsing fails, d1 stays null.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            d1 = df.parse(lastTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //获取此时时间
                        Date d2 = new Date();
                        // A gap count above 1 between the saved time and now resets the count to
                        // 0; otherwise the saved chance is restored.
                        if (Util.getGapCount(d1, d2) > 1) {
                            number = 0;
                        } else {
                            // The chance was saved as a decimal string in saveFiveTime, so it
                            // parses back to the same count.
                            number = Integer.parseInt(chance);
                        }
                    }
                }
            }
        }

    }


}
