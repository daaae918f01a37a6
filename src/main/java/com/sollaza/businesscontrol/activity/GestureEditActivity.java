/*
 * Lets the user draw a new gesture pattern twice. When both drawings match, the pattern is
 * registered with the server and the gesture lock is turned on. The drawing view passes each
 * finished pattern to the callback built in creatGestureView. The first valid drawing is kept in
 * mFirstPassword, and the second must equal it. On a match, a public key and key id are fetched,
 * the pattern is RSA-encrypted and sent to the set or reset endpoint, chosen by the stored
 * "gesturefirst" flag. A successful upload is followed by an enable request that updates local
 * preferences. The give-up dialog and each upload or enable response then either finish the screen
 * or return to GestureSettingPwActivity.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建手势密码
 */
public class GestureEditActivity extends NewBaseActivity {

    // 手势密码视图
    private GestureContentView mGestureContentView;
    // 第一次输入密码
    private boolean mIsFirstInput = true;
    // 第一次输入密码的值
    private String mFirstPassword = null;
    private TextView mTvLeft;
    private TextView mTextTip;
    /**
     * RSA public key text returned by /getpublickey. It is loaded into RSAUtils before the pattern
     * is encrypted.
     */
    private String publicKey;
    /**
     * Key id returned with the public key. It is sent next to the ciphertext as "rsakey".
     */
    private String key;
    private String encryptPassWord;
    /**
     * The confirmed pattern code. It is set only after the second drawing equals the first, and it
     * is read by both upload methods.
     */
    private String GesturePassWord;
    private String userId;
    /**
     * Static, so one value is shared by all instances of this activity and is replaced by each
     * initData. It is sent with every passport request.
     */
    private static String token;
    private FrameLayout mGestureContainer;
    /**
     * Preference read in initData. True selects /passport/setGesture and the analytics event.
     * False selects /passport/resetGesture and resets the per-user counter after enabling.
     */
    private boolean gesturefirst;
    private TextView mTvCenter;
    private TextView mTvRight;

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
        // Must run after mGestureContainer is looked up, because the new drawing view is attached
        // to that container.
        creatGestureView();
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Used only to store 0 through GestureUtils.saveFiveTime after a successful reset.
        userId = SharePreferenceUtil.getString(mContext, "userId");
        gesturefirst = SharePreferenceUtil.getBoolean(mContext, "gesturefirst");
        // GestureForgetPwActivity puts here the token it received from captcha verification.
        token = getIntent().getStringExtra("token");
        mTvCenter.setText(mContext.getString(R.string.setup_gesture_code));
        mTvRight.setVisibility(View.GONE);

    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                cancel();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the give-up confirmation dialog from a custom layout. Cancel only dismisses it. Enter
     * leaves the screen the same way the network outcomes do, without sending anything.
     */
    private void cancel() {
        final AlertDialog dialog2 = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog2.show();
        Window window = dialog2.getWindow();
        window.setContentView(R.layout.dialog_gesture_giveup);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button enter = (Button) window.findViewById(R.id.btn_enter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // The launcher marks a start from the account security screen with an extra whose
                // key and value are both AccountSecurityActivity's simple name. Only then is this
                // screen simply finished. Otherwise GestureSettingPwActivity is started with
                // CLEAR_TOP, which drops the activities above an existing instance of it.
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 创建手势密码
     */
    private void creatGestureView() {
        // The callback receives every completed drawing as a string code. Its checkedSuccess and
        // checkedFail are left empty because this screen only creates patterns.
        mGestureContentView = new GestureContentView(this,
                false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                // An empty code is ignored and the stage stays the same.
                if (TextUtils.isEmpty(inputCode)) {
                    return;
                }
                // The four-point minimum is checked only on the first drawing. For example, a
                // 3-character code is rejected and the user stays in the first stage. A short
                // second drawing simply fails as a mismatch.
                if (mIsFirstInput && !isInputPassValidate(inputCode)) {
                    mTextTip.setText(Html
                            .fromHtml("<font color='#e05a5a'>至少连接4个点, 请重新绘制</font>"));
                    // 左右移动动画
                    takeShake();
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }
                // A valid first drawing is stored, the grid is cleared and the screen moves to the
                // confirm stage.
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    mGestureContentView.clearDrawlineState(0L);
                    mTextTip.setText(mContext.getString(R.string.re_input_enter));
                    mIsFirstInput = false;
                    // 跳动动画
                    Animation myAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.gesture_anim_next);
                    mTextTip.startAnimation(myAnimation);
                    mGestureContentView.startAnimation(myAnimation);

                } else {
                    // The grid is cleared at once and the pattern is kept for upload, then the key
                    // request is sent with an empty body.
                    if (inputCode.equals(mFirstPassword)) {//两次密码一致
                        mGestureContentView.clearDrawlineState(0L);
                        GesturePassWord = inputCode;
                        // 去服务器拿公钥
                        Map<String, String> map = new HashMap<>();
                        NetUtils.post(mContext, "/getpublickey", map, new NetUtils.OnResponseListener() {

                            @Override
                            public void onSuccess(String response) {
                                // Both values are stored in fields before the endpoint is chosen,
                                // since the upload methods receive them as arguments.
                                PublicKeyBean toBean = GsonTools.changeGsonToBean(response, PublicKeyBean.class);
                                publicKey = toBean.getPublicKey();
                                key = toBean.getKey();
                                // An exception from encryption or the request is only printed, so
                                // nothing is sent and the screen stays where it is.
                                if (gesturefirst) {
                                    try {
                                        MobclickAgent.onEvent(mContext, "clickOpenGestureCode");
                                        upLoadGesturePW(publicKey, key);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        upNextLoadGesturePW(publicKey, key);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    } else {//两次密码不一致
                        mTextTip.setText(Html
                                .fromHtml("<font color='#e05a5a'>密码不一致，请重新设置</font>"));
                        takeShake();
                        mGestureContentView.clearDrawlineState(200L);
                        // After 1000 ms the red mismatch text is replaced by the initial prompt,
                        // with the back animation, unless a new first drawing was made meanwhile.
                        // The Handler posts to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!mIsFirstInput) {
                                    return;
                                }
                                mTextTip.setText(mContext.getString(R.string.set_gesture_pattern));
                                Animation myAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.gesture_anim_back);
                                mTextTip.startAnimation(myAnimation);
                                mGestureContentView.startAnimation(myAnimation);
                            }
                        }, 1000);

                        // Both stages start over, so the pattern must be drawn twice again.
                        // mFirstPassword is overwritten by the next valid first drawing.
                        mIsFirstInput = true;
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
        // 设置手势解锁容器
        mGestureContentView.setParentView(mGestureContainer);

    }

    /**
     * 首次设置手势
     * @param publickey
     * @param key
     * @throws Exception
     */
    protected void upLoadGesturePW(String publickey, String key) throws Exception {
        // 给明文进行编码，利用公钥加密
        RSAUtils.loadPublickey(publickey);
        // The public key is loaded into RSAUtils first, because encryptWithRSA receives only the
        // plaintext.
        encryptPassWord = RSAUtils.encryptWithRSA(GesturePassWord);
        // 发送请求
        Map<String, String> map = new HashMap<>();
        // The request carries the ciphertext, the key id and the token. Success chains to
        // openGesturePW, so the gesture is enabled only after the server has accepted the new
        // pattern.
        map.put("numPwd", encryptPassWord);
        map.put("rsakey", key);
        map.put("token", token);
        NetUtils.post(this, "/passport/setGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                openGesturePW();
            }

            @Override
            public void onFailure(String error) {
                // A rejected upload shows the failure toast and leaves the screen the same way the
                // give-up dialog does.
                ToastUtil.showToast(GestureEditActivity.this, mContext.getString(R.string.gesture_open_fail));
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 重新设置手势
     * @param publickey
     * @param key
     * @throws Exception
     */
    protected void upNextLoadGesturePW(String publickey, String key) throws Exception {
        // 给明文进行编码，利用公钥加密
        RSAUtils.loadPublickey(publickey);
        // Same steps as upLoadGesturePW; only the endpoint differs.
        encryptPassWord = RSAUtils.encryptWithRSA(GesturePassWord);
        // 发送请求
        Map<String, String> map = new HashMap<>();
        map.put("numPwd", encryptPassWord);
        map.put("rsakey", key);
        map.put("token", token);
        NetUtils.post(this, "/passport/resetGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                openGesturePW();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(GestureEditActivity.this, mContext.getString(R.string.gesture_open_fail));
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * 开启手势密码
     */
    protected void openGesturePW() {
        // Sends enable=true with the same token. On success the local state is switched on.
        Map<String, String> map = new HashMap<>();
        map.put("enable", "true");
        map.put("token", token);
        NetUtils.post(this, "/passport/enableGesture", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                // Only on a reset does the per-user counter for userId get set back to 0.
                if (!gesturefirst) {
                    GestureUtils.saveFiveTime(mContext, userId, 0);
                }
                // Clearing "gesturefirst" makes any later setup on this device use the reset
                // endpoint. "gesturechange" is stored as "1".
                SharePreferenceUtil.setBoolean(mContext, "gestureenable", true);
                SharePreferenceUtil.setBoolean(mContext, "gesturefirst", false);
                SharePreferenceUtil.setString(mContext, "gesturechange", "1");
                ToastUtil.showToast(GestureEditActivity.this, mContext.getString(R.string.gesture_open));
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(GestureEditActivity.this, mContext.getString(R.string.gesture_open_fail));
                if (AccountSecurityActivity.class.getSimpleName().equals(getIntent().getStringExtra(AccountSecurityActivity.class.getSimpleName()))) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, GestureSettingPwActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 密码长度
     *
     * @param inputPass
     * @return
     */
    private boolean isInputPassValidate(String inputPass) {
        // Returns false for a null, empty or shorter-than-4 code. For example, a code of 4
        // characters passes and one of 3 fails.
        if (TextUtils.isEmpty(inputPass) || inputPass.length() < 4) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of back opens the give-up dialog; the screen stays open under it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 抖动动画
     */
    protected void takeShake() {
        // Only the tip text shakes; the drawing grid does not move.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTextTip.startAnimation(shakeAnimation);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drawing view was created in initView and is recycled here when the screen is
        // destroyed.
        mGestureContentView.recycle();
    }
}
