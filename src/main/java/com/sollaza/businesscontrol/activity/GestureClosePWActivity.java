/*
 * Lets the user turn off the gesture lock by proving identity, either by drawing the current
 * gesture pattern or by typing the account password. Each proof first fetches an RSA public key
 * from /getpublickey. It then encrypts the input with that key and posts the ciphertext, together
 * with the key value returned beside it, to a validate endpoint. A token from a successful
 * validation is sent to /passport/enableGesture with enable=false. Gesture attempts count down
 * from five and lock the pad when they run out, offering the password dialog instead; password
 * rejections are counted separately and, once spent, send the user to login and post a logout.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GestureClosePWActivity extends NewBaseActivity {
    
    private TextView mTvLeft,mTvCenter,mTvRight,mTextTip,mTextForget;
    private GestureContentView mGestureContentView;
    private FrameLayout mGestureContainer;
    /**
     * Remaining gesture attempts. It drops by one for each pattern under four points and for each
     * server rejection with error code 4001, and at zero the pad is locked. Example: starting at
     * 5, four wrong patterns show 4, 3, 2 and 1 remaining, and the fifth locks the pad.
     */
    private int number=5;
    /**
     * Latest RSA ciphertext of either the gesture code or the typed password, overwritten on every
     * attempt.
     */
    private String encryptPassWord="";
    private GestureErrorBean gestureErrorBean;
    /**
     * Error code taken from the last parsed failure body and compared against 4001 by both failure
     * handlers.
     */
    private String strError="";
    /**
     * Decoded body of the last failed validation, or a localized message plus status code for
     * statuses no branch matches; being static, it is shared by every instance of this activity.
     */
    static String netError="";
    private String userId="";

    private String token="";
    /**
     * Trimmed text from the password dialog, read later by verifyPassWord once the public key
     * reply arrives.
     */
    private String pwString="";
    /**
     * Key value from the latest /getpublickey response, posted as rsakey next to the ciphertext
     * made with the matching public key.
     */
    private String key="";
    private String publicKey="";
    /**
     * Remaining password rejections with code 4001 that still get the identity-verification
     * dialog; once it is zero, the next handled failure logs out. Example: from 2, the first and
     * second 4001 replies show the dialog (2 to 1 to 0), and the third failure goes to login.
     */
    private int loadnumber=2;
    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_verify;
    }

    @Override
    public void initView() {
        mTvLeft=(TextView) findViewById(R.id.title_left);
        mTvCenter=(TextView) findViewById(R.id.title_center);
        mTvRight=(TextView) findViewById(R.id.title_right);
        mTextTip=(TextView) findViewById(R.id.text_tip);
        mGestureContainer=(FrameLayout) findViewById(R.id.gesture_container);
        mTextForget=(TextView) findViewById(R.id.text_forget_gesture);
        creatGestureView();
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userId = SharePreferenceUtil.getString(mContext, "userId");
        mTvCenter.setText(mContext.getString(R.string.gesture_code_title_center));
        mTvRight.setVisibility(View.GONE);
        mTextTip.setText(mContext.getString(R.string.gesture_close_notice));
        mTextTip.setTextColor(Color.BLACK);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.text_forget_gesture:
                // "Forgot gesture" opens the same password dialog that is offered after the pad
                // locks.
                pwPopupWindow();
                break;

            default:
                break;
        }
    }

    private void creatGestureView() {
        mGestureContentView=new GestureContentView(this, false, "",
                new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(final String inputCode) {
                // Patterns under four points are rejected locally without any network call.
                if (!isInputPassValidate(inputCode)) {
                    mGestureContentView.clearDrawlineState(0L);
                    // Patterns shorter than four points use up the same attempt budget as server
                    // rejections, and lock the pad the same way when none are left.
                    number = number -1;
                    if (number > 0) {
                        // 左右移动动画
                        textShake();
                    } else {
                        lockPad();
                    }

                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    // A new public key is requested for every accepted pattern, so each encryption
                    // uses the key and key value from this same response.
                    NetUtils.post(mContext, "/getpublickey", map,
                            new NetUtils.OnResponseListener() {
                                @Override
                                public void onSuccess(String response) {
                                    PublicKeyBean publicKeyBean = GsonTools.changeGsonToBean(
                                            response, PublicKeyBean.class);
                                    key = publicKeyBean.getKey();
                                    publicKey = publicKeyBean.getPublicKey();
                                    VerifyPw(inputCode, publicKey, key);
                                }

                            });
                }
            }

            @Override
            public void checkedSuccess() {


            }

            @Override
            public void checkedFail() {

            }
        });
        mGestureContentView.setParentView(mGestureContainer);
    }
    /**
     * Encrypts the drawn code with publicKey and posts it with key to /passport/validateGesture; a
     * token reply goes on to closeGesturePW, and error code 4001 counts as a wrong pattern. If
     * encryption throws, the method returns with no request and no change to the attempt counter.
     */
    protected void VerifyPw(String inputCode, String publicKey, String key) {
        // encryptWithRSA takes only the plaintext, so it relies on the key loaded by this call
        // just before it.
        RSAUtils.loadPublickey(publicKey);
        try {
            encryptPassWord = RSAUtils.encryptWithRSA(inputCode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("numPwd", encryptPassWord);
        map.put("rsakey", key);
        NetUtils.post(mContext, "/passport/validateGesture", map,
                new NetUtils.OnResponsePwdListener() {

                    @Override
                    public void onSuccess(String response) {
                        // The drawn pattern is cleared before the close request starts.
                        mGestureContentView.clearDrawlineState(0L);
                        TokenBean tokenBean =GsonTools.changeGsonToBean(response, TokenBean.class);
                        token = tokenBean.getToken();
                        closeGesturePW(token);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Failures without an HTTP response, such as no connection, produce no
                        // message and leave the counter unchanged.
                        if (null != error && null != error.networkResponse) {
                            int statusCode = error.networkResponse.statusCode;
                            try {
                                netError=new String(error.networkResponse.data, "UTF-8");
                                // Statuses of 500 and above keep the decoded body and go on to be
                                // parsed, and timeout, server-problem and network-problem errors
                                // decode the same body again. Any other status stores a message
                                // with the status code and returns before parsing and before the
                                // 4001 check.
                                if (statusCode >= 500) {}
                                else if (error instanceof TimeoutError) {
                                    netError=new String(error.networkResponse.data, "UTF-8");
                                } else if (VolleyErrorHelper.isServerProblem(error)) {
                                    netError=new String(error.networkResponse.data, "UTF-8");
                                } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                                    netError=new String(error.networkResponse.data, "UTF-8");
                                } else {
                                    netError = mContext.getString(R.string.gesture_network_error) + statusCode;
                                    return;
                                }
                                gestureErrorBean =GsonTools.changeGsonToBean(netError, GestureErrorBean.class);
                                strError=gestureErrorBean.getErrorCode();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Only error code 4001 is treated as a wrong pattern; other parsed
                            // codes leave the pad and the counter as they are.
                            if ("4001".equals(strError)) {
                                mGestureContentView.clearDrawlineState(200L);
                                number=number-1;
                                if (number > 0) {
                                    textShake();
                                } else {
                                    lockPad();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Disables the pad after the last attempt. A touch listener that returns true consumes every
     * touch before the view can handle it, so no more patterns can be drawn on this screen. The
     * tip then turns red and the dialog offering the password route appears.
     */
    private void lockPad() {
        mGestureContentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTextTip.setText(mContext.getString(R.string.gesture_modify_pass_word));
        mTextTip.setTextColor(Color.rgb(224, 90, 90));
        showFivePWDialog();
    }
    protected void showFivePWDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.CustomDialog).create();
        // The custom layout is set only after show(), because showing an AlertDialog installs its
        // own content view, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_gesture_fivepw_notice);

        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button enter = (Button) window.findViewById(R.id.btn_forget);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "forget" opens the password dialog, the remaining way to close the
                // gesture lock once the pad is locked.
                pwPopupWindow();
                dialog.dismiss();
            }
        });
    }
    /**
     * Sends enable=false with the token from a successful gesture or password validation. The
     * local gestureenable flag is cleared only on success, while a failure just shows an error
     * toast; both outcomes then leave through comeBack.
     */
    protected void closeGesturePW(String token) {
        Map<String, String> map=new HashMap<String, String>();
        map.put("enable", false+"");
        map.put("token",token);
        NetUtils.post(this, "/passport/enableGesture", map, new NetUtils.OnResponseErrorListener() {

            @Override
            public void onSuccess(String response) {
                SharePreferenceUtil.setBoolean(mContext, "gestureenable", false);
                ToastUtil.showToast(GestureClosePWActivity.this, mContext.getString(R.string.gesture_closed));
                comeBack();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(GestureClosePWActivity.this, mContext.getString(R.string.gesture_closed_fail));
                comeBack();
            }
        });
    }
    protected void comeBack() {
        // A caller that passes an extra whose key and value are both AccountSecurityActivity's
        // simple name simply gets this screen finished. Any other caller, including one with no
        // extra (null fails equals), is sent to GestureSettingPwActivity, where
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of it in the task.
        String stringExtra = getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName());
        if (AccountSecurityActivity.class.getSimpleName().equals(stringExtra)) {
            finish();
        } else {
            Intent intent =new Intent(mContext, GestureSettingPwActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * 判断输入的手势密码是否非空且至少4位
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Example: a code of length 3 or an empty code fails, and a code of length 4 passes.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }
    /**
     * 密码弹窗
     */
    public  void pwPopupWindow() {
        // Blank input only shows a toast and leaves the dialog open. Non-blank input is stored in
        // pwString and a public key is requested, and the dialog closes right away without waiting
        // for the reply, so results come back as toasts or follow-up dialogs.
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.CustomDialog).create();
        View view = View.inflate(GestureClosePWActivity.this, R.layout.popupwindow_password, null);
        final EditText editText= (EditText) view.findViewById(R.id.pop_et_password);
        Button enter =(Button) view.findViewById(R.id.btn_enter);
        Button cancel =(Button) view.findViewById(R.id.btn_cancel);
        //点击弹窗外部时不取消

        dialog.setCanceledOnTouchOutside(false);
        enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pwString = editText.getText().toString().trim();
                if (TextUtils.isEmpty(pwString)) {
                    Util.showToast(mContext.getString(R.string.gesture_input_pass_word), GestureClosePWActivity.this);
                } else {

                    Map<String, String> map =new HashMap<String, String>();
                    NetUtils.post(mContext, "/getpublickey", map,
                            new NetUtils.OnResponseListener() {
                                @Override
                                public void onSuccess(String response) {
                                    PublicKeyBean publicKeyBean = GsonTools.changeGsonToBean(
                                            response, PublicKeyBean.class);
                                    key = publicKeyBean.getKey();
                                    publicKey = publicKeyBean.getPublicKey();

                                    try {
                                        verifyPassWord(publicKey);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // Zero spacing on all four sides, so the inflated layout fills the dialog frame without
        // extra padding.
        dialog.setView(view,0,0,0,0);
        //弹出键盘
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
               InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is requested in onShow, once the dialog is displayed, since
                // showSoftInput needs the EditText to be in a visible window; flag 1 is
                // SHOW_IMPLICIT.
                imm.showSoftInput(editText, 1);
            }
        });
        dialog.show();
    }
    /**
     * Encrypts pwString with the newly loaded publicKey and posts it with the key field to
     * /passport/validatePassword; a returned token closes the gesture lock. Encryption errors
     * propagate to pwPopupWindow, which only prints them.
     */
    protected void verifyPassWord(String publicKey) throws Exception {
        RSAUtils.loadPublickey(publicKey);
        encryptPassWord = RSAUtils.encryptWithRSA(pwString);
        Map<String, String> map =new HashMap<String, String>();
        map.put("password",encryptPassWord);
        map.put("rsakey",key);
        NetUtils.post(this, "/passport/validatePassword", map, new NetUtils.OnResponsePwdListener() {

            @Override
            public void onSuccess(String response) {
                TokenBean tokenBean = GsonTools.changeGsonToBean(response,TokenBean.class);
                String token = tokenBean.getToken();
                closeGesturePW(token);
            }

            @Override
            public void onFailure(VolleyError error) {
                if (null != error && null != error.networkResponse) {
                    int statusCode = error.networkResponse.statusCode;
                    try {
                        netError=new String(error.networkResponse.data, "UTF-8");
                        // The body is decoded the same way as in the gesture handler; an unmatched
                        // status stores a network_error message with its code and returns before
                        // the rejection count is touched.
                        if (statusCode >= 500) {}
                        else if (error instanceof TimeoutError) {
                            netError=new String(error.networkResponse.data, "UTF-8");
                        } else if (VolleyErrorHelper.isServerProblem(error)) {
                            netError=new String(error.networkResponse.data, "UTF-8");
                        } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                            netError=new String(error.networkResponse.data, "UTF-8");
                        } else {
                            netError = mContext.getString(R.string.network_error) + statusCode;
                            return;
                        }
                        gestureErrorBean =GsonTools.changeGsonToBean(netError, GestureErrorBean.class);
                        strError=gestureErrorBean.getErrorCode();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // While rejections remain, a code other than 4001 shows the raw error body as
                    // a toast, and a 4001 spends one rejection and offers identity verification.
                    // Once loadnumber is zero, any failure that reaches here, 4001 or not, ends
                    // the session.
                    if (loadnumber > 0) {
                        if (!"4001".equals(strError))
                        {
                            ToastUtil.showToast(GestureClosePWActivity.this, netError);
                        } else 	{
                            loadnumber=loadnumber-1;

                            showLoadPWErrorDialog();
                        }
                    } else {
                        ToastUtil.showToast(GestureClosePWActivity.this, mContext.getString(R.string.gesture_input_fail_thrid));
                        // After a one-second delay the login screen starts as the only activity of
                        // a new task (CLEAR_TASK with NEW_TASK) with tag "1". This activity
                        // finishes, and a logout request is posted whose message, when a response
                        // object arrives, is shown as a toast.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(GestureClosePWActivity.this, LoginActivity.class);
                                intent.putExtra("tag", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                RetrofitUtils.getApi(mContext)
                                .post("logout", new HashMap<String, String>(),LogOutBean.class,new RetrofitUtils.OnRetrofitResponse<LogOutBean>() {

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onNext(LogOutBean toBean) {
                                                if (toBean!=null)
                                                {
                                                    ToastUtil.showToast(mContext,toBean.getMessage());}

                                            }
                                        });}
                        }, 1000);
                    }
                }
            }
        });
    }
    
    /**
     * Offers identity verification after a wrong password. Confirming opens
     * GestureForgetPwActivity with "Gesture" set to "2" and passes on the caller's
     * AccountSecurityActivity extra, under request code 29, while cancelling does nothing.
     */
    protected void showLoadPWErrorDialog() {
        DialogFragmentHelper.showConfirmDialogCancel(getSupportFragmentManager(), getString(R.string.msg_enter), getString(R.string.cancel), getString(R.string.gesture_dialog_verifyid), new IDialogCancelListener<Integer>() {
            @Override
            public void onDataResult(Integer t) {
                Intent intent = new Intent(GestureClosePWActivity.this,GestureForgetPwActivity.class);
                intent.putExtra("Gesture", "2");
                intent.putExtra(AccountSecurityActivity.class.getSimpleName(), getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()));
                startActivityForResult(intent, 29);
            }

            @Override
            public void onCancel() {
            }
        },true,null);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with tag "9" is passed back up with result code 29 and the same tag,
        // and this screen closes. requestCode and resultCode are not checked, and results without
        // data are ignored.
        if (data != null && "9".equals(data.getStringExtra("tag"))) {
            Intent intent = new Intent();
            intent.putExtra("tag", "9");
            setResult(29, intent);
            finish();
        }
    }

    protected void textShake() {
        // Example: with number at 3 the tip shows the fail notice, then 3, then the times text, in
        // red, and plays the shake animation.
        mTextTip.setText(mContext.getString(R.string.gesture_input_fail_notice)+number+mContext.getString(R.string.gesture_times));
        mTextTip.setTextColor(Color.rgb(224, 90, 90));
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTextTip.startAnimation(shakeAnimation);

    }
}
