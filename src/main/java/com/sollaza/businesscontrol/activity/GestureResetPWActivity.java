/*
 * Lets the user draw a new gesture pattern twice, then stores it on the server and turns gesture
 * login on. The drawing callback built in creatGestureView keeps a two-step state in mIsFirstInput
 * and mFirstPassword. When the second drawing matches the first, it fetches a public key and key
 * from /getpublickey, and upNextLoadGesturePW encrypts the pattern with RSA and posts it to
 * /passport/resetGesture. On success openGesturePW posts to /passport/enableGesture, updates
 * shared preferences and leaves by a route chosen from the IN and AccountSecurityActivity extras;
 * failures of either post go through comeBack.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.gesturepassword.GestureContentView;
import com.sollaza.businesscontrol.appwidget.gesturepassword.GestureDrawline;
import com.sollaza.businesscontrol.bean.PublicKeyBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GestureUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.RSAUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/*
* 再次进入设置手势密码界面
* */
public class GestureResetPWActivity extends NewBaseActivity {

    /**
     * True while waiting for the first drawing; set false once a valid first pattern is kept, and
     * back to true when the confirmation does not match.
     */
    private boolean mIsFirstInput = true;
    /**
     * First drawing, compared with the confirmation drawing.
     */
    private String mFirstPassword = null;
    /**
     * Confirmed pattern, kept here because upNextLoadGesturePW reads it only after the key request
     * answers.
     */
    private String GesturePassWord;
    /**
     * Value of the IN extra: exactly "in" selects the reset wording and routes, anything else,
     * including a missing extra, selects modify.
     */
    private String inString;
    private String publicKey;
    private String key;
    private String encryptPassWord;
    private String token;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private TextView mTextTip;
    private FrameLayout mGestureContainer;
    private GestureContentView mGestureContentView;
    /**
     * Read from shared preferences, and used only when openGesturePW stores 0 for this user
     * through GestureUtils.saveFiveTime.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_edit;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        // Building the gesture view also attaches it to mGestureContainer, so the container must
        // be found above first.
        creatGestureView();
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userId = SharePreferenceUtil.getString(mContext, "userId");
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        inString = intent.getStringExtra("IN");
        // Example: IN="in" gives the gesture_reset title; a missing IN gives gesture_modify.
        if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
            mTvCenter.setText(mContext.getString(R.string.gesture_reset));
        }else {
            mTvCenter.setText(mContext.getString(R.string.gesture_modify));
        }
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left :
                // The title-left button asks for confirmation instead of closing directly.
                isBack();
                break;
        }
    }

    /**
     * 创建手势密码view
     */
    private void creatGestureView() {
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {

                // An empty drawing is ignored and leaves the two-step state unchanged.
                if (!TextUtils.isEmpty(inputCode)) {
                    // The length check applies only to the first drawing; a confirmation is judged
                    // by equality with the first. Example: "123" is rejected with a shake, "1235"
                    // is accepted.
                    if (mIsFirstInput && !isInputPassValidate(inputCode)) {
                        mTextTip.setText(Html.fromHtml("<font color='#e05a5a'>至少连接4个点, 请重新绘制</font>"));
                        takeShake();
                        mGestureContentView.clearDrawlineState(0L);
                    } else {
                        if (mIsFirstInput) {
                            mFirstPassword = inputCode;
                            mGestureContentView.clearDrawlineState(0L);
                            mTextTip.setText(mContext.getString(R.string.re_input_enter));
                            mIsFirstInput = false;
                            // One animation instance runs on both the tip and the pattern view so
                            // they move together.
                            Animation myAnimation = AnimationUtils.loadAnimation(GestureResetPWActivity.this, R.anim.gesture_anim_next);
                            mTextTip.startAnimation(myAnimation);
                            mGestureContentView.startAnimation(myAnimation);
                        } else {
                            if (inputCode.equals(mFirstPassword)) {
                                mGestureContentView.clearDrawlineState(0L);
                                GesturePassWord = inputCode;

                                // 获取公钥和key
                                Map<String, String> map = new HashMap<>();
                                // The key request carries no parameters, and this listener only
                                // has onSuccess, so nothing here reacts to a failed key request.
                                NetUtils.post(mContext, "/getpublickey", map, new NetUtils.OnResponseListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        PublicKeyBean bean = GsonTools.changeGsonToBean(response, PublicKeyBean.class);
                                        publicKey = bean.getPublicKey();
                                        key = bean.getKey();
                                        // Any exception from encrypting or posting is printed and
                                        // swallowed, leaving the user on this screen with the
                                        // drawing cleared.
                                        try {
                                            upNextLoadGesturePW(publicKey, key);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                mTextTip.setText(Html.fromHtml("<font color='#e05a5a'>密码不一致，请重新设置</font>"));
                                takeShake();
                                // The 200 ms delay keeps the wrong drawing visible briefly; the
                                // tip returns to the normal prompt after 1000 ms.
                                mGestureContentView.clearDrawlineState(200L);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextTip.setText(mContext.getString(R.string.set_gesture_pattern));
                                        Animation myAnimation = AnimationUtils.loadAnimation(GestureResetPWActivity.this, R.anim.gesture_anim_back);
                                        mTextTip.startAnimation(myAnimation);
                                        mGestureContentView.startAnimation(myAnimation);
                                    }
                                }, 1000);
                                // State resets at once, so the next drawing counts as a new first
                                // input even before the delayed tip update runs.
                                mIsFirstInput = true;
                            }
                        }
                    }
                }
            }

            // Left empty: this screen reacts only to onGestureCodeInput.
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

    //上传新手势密码到服务器
    protected void upNextLoadGesturePW(String publicKey, String key) throws Exception {

        // encryptWithRSA takes no key argument, so the key loaded here must be in place before the
        // next call.
        RSAUtils.loadPublickey(publicKey);
        encryptPassWord = RSAUtils.encryptWithRSA(GesturePassWord);
        Map<String, String> map = new HashMap<>();
        // The server receives only the encrypted pattern, the key identifier returned by
        // /getpublickey and the token from the intent.
        map.put("numPwd", encryptPassWord);
        map.put("rsakey", key);
        map.put("token",  token);
        NetUtils.post(this, "/passport/resetGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                // Gesture login is enabled only after the new pattern has been accepted.
                openGesturePW();
            }

            @Override
            public void onFailure(String error) {
                comeBack();
            }
        });
    }

    //开启手势密码
    protected void openGesturePW() {
        Map<String, String> map = new HashMap<>();
        map.put("enable", "true");
        map.put("token", token);

        NetUtils.post(this, "/passport/enableGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                // Local flags change only after the server confirms the enable request.
                SharePreferenceUtil.setBoolean(mContext, "gestureenable", true);
                SharePreferenceUtil.setBoolean(mContext, "gesturefirst", false);
                GestureUtils.saveFiveTime(mContext, userId, 0);
                if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
                    ToastUtil.showToast(GestureResetPWActivity.this, mContext.getString(R.string.gesture_reset_already));
                    // The caller is treated as AccountSecurityActivity when the extra named by
                    // that class's simple name holds that same name; it then gets result code 29
                    // with tag "9" and this screen closes.
                    if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                        Intent intent = new Intent();
                        intent.putExtra("tag","9");
                        setResult(29,intent);
                        finish();
                    }else {
                        // Any other caller of the reset flow lands on PointsActivity, with the
                        // same result set before finishing.
                        Intent intent = new Intent(mContext, PointsActivity.class);
                        mContext.startActivity(intent);
                        Intent i = new Intent();
                        i.putExtra("tag","9");
                        setResult(29,i);
                        finish();
                    }
                }else {
                    ToastUtil.showToast(GestureResetPWActivity.this, mContext.getString(R.string.gesture_modify_already));
                    // Marks that the pattern was modified rather than reset.
                    SharePreferenceUtil.setString(mContext, "gesturechange", "1");
                    if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                        Intent intent = new Intent();
                        intent.putExtra("tag","9");
                        setResult(29,intent);
                        finish();
                    }else {
                        // CLEAR_TOP brings back an existing GestureSettingPwActivity and finishes
                        // the activities above it in the task; this branch does not call finish
                        // itself.
                        Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                comeBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gesture view, which initView creates.
        mGestureContentView.recycle();
    }

    /**
     * Calls from AccountSecurityActivity just finish, with no toast and no result set. Otherwise a
     * failure toast is shown and the user is sent to MainActivity for a reset or to
     * GestureSettingPwActivity for a modify, without finishing this activity.
     */
    protected void comeBack() {
        if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
            finish();
        }else {
            if (!TextUtils.isEmpty(inString) && inString.equals("in")) {
                ToastUtil.showToast(this, mContext.getString(R.string.gesture_reset_fail));
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            }else {
                ToastUtil.showToast(this, mContext.getString(R.string.gesture_modify_fail));
                Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断点的个数是否不少于4
     *
     * @param inputPassword 传入的手势密码
     * @return 条件true/false
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Counts characters of the pattern string: "" and "123" give false, "1234" gives true.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * 手势密码输入错误提示信息动画
     */
    protected void takeShake() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTextTip.startAnimation(shakeAnimation);
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for this key, so the dialog replaces the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isBack();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 创建一个确定需要跳转的对话框
    private void isBack() {
        // show() runs first because the dialog installs its own content then; setting the custom
        // layout earlier would be overwritten, and the buttons are looked up in that layout.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        Window window = dialog.getWindow();//获取窗口
        window.setContentView(R.layout.dialog_gesture_resetpw);
        Button btn_n = (Button) window.findViewById(R.id.btn_no);
        btn_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" just dismisses and keeps the user drawing.
                dialog.dismiss();
            }
        });
        Button btn_y = (Button) window.findViewById(R.id.btn_yes);
        btn_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" returns the same result code 29 and tag "9" as a successful reset, then
                // closes.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("tag","9");
                setResult(29,intent);
                finish();
            }
        });
    }
}
