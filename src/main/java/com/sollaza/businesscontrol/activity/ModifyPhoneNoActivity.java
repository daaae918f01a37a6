/*
 * Binds a phone number to the account with an SMS code, finding its views by hand in the same
 * activity_modifyphone_next layout that ModifyPhoneNextActivity uses. The code button checks the
 * number with isMobileNu and asks the server to send a code; success starts a 60 s TimeCount that
 * disables the button. The confirm button posts the number and code to user/bindTel and, on a
 * non-null reply, returns the number with result code 7. Going back, by the action_go_back image
 * or the back key, returns result code 1 with an empty value.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneNoActivity extends BaseActivity {

    private ImageView backImageView;

    private EditText myPhoneEditText, myCodeEditText;

    private Button myButtonCode, myNextButton;

    /**
     * Set to true once a code request succeeds.
     */
    boolean phoneVerticalCode = false;

    boolean phoneVerticalErrorCode = true;

    private String contentString;

    private TimeCount time;

    private String oldNumber;

    /**
     * These are fields rather than locals so the anonymous click and network callbacks can read
     * them; newphone is overwritten by each tap on either button.
     */
    private String newphone, captcha;

    private String token;

    private String NewLogName;

    /**
     * String.matches needs the whole input to match, so the ^ and $ anchors add nothing. Each
     * pattern is a list of three-digit prefixes followed by eight digits, or a 170x prefix
     * followed by seven. Example: 13812345678 matches the 13[4-9] branch of the first pattern,
     * while a 10-digit string matches none. A null argument throws.
     */
    public static boolean isMobileNu(String mobiles) {
        String isMatch1 = "^((13[4-9])|(147)|(149)|(15[0-2,7-9])|(178)|(18[2-4,7-8]))\\d{8}|(1705)\\d{7}$";
        String isMatch2 = "^((13[0-2])|(145)|(15[5-6])|(176)|(18[5,6])|(170))\\d{8}$";
        String isMatch3 = "^((133)|(153)|(177)|(171)|(173)|(18[0,1,9]))\\d{8}|(1700)\\d{7}$";

        return (mobiles.matches(isMatch1) || mobiles.matches(isMatch2) || mobiles.matches(isMatch3));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyphone_next);
        // Views must be found before inite sets their text, and the timer must exist before
        // setListner's handlers can start it.
        findViewById();
        inite();
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        setListner();
    }

    @Override
    public void findViewById() {
        super.findViewById();
        backImageView = (ImageView) findViewById(R.id.action_go_back);
        myPhoneEditText = (EditText) findViewById(R.id.edt_modify_phone);
        myCodeEditText = (EditText) findViewById(R.id.edt_code);
        // The other binding finds this id as a CheckBox; the Button cast holds because CheckBox is
        // a subclass of Button.
        myButtonCode = (Button) findViewById(R.id.check_modify_phone_code);
        myNextButton = (Button) findViewById(R.id.btn_binding);
    }

    @Override
    public void inite() {
        super.inite();
        Intent intent = getIntent();
        token = intent.getStringExtra("Token");
        oldNumber = intent.getStringExtra("oldNumber");
        myNextButton.setText(mContext.getString(R.string.confirm_modification));
        myPhoneEditText.setEnabled(true);
        myPhoneEditText.setClickable(true);
        myPhoneEditText.setHint(mContext.getString(R.string.input_phone));

    }

    @Override
    public void setListner() {
        super.setListner();
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("value", "");
                setResult(1, intent);
                finish();
            }
        });

        // 点击获取验证码
        myButtonCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newphone = myPhoneEditText.getText().toString().trim();
                // An empty number or a failed isMobileNu check only shows a toast; no request is
                // made.
                if (newphone.equals("")) {
                    ToastUtil.showToast(ModifyPhoneNoActivity.this, mContext.getString(R.string.input_phone));

                } else {
                    if (isMobileNu(newphone) == true) {
                        Map<String, String> map = new HashMap<>();
                        // Only the tel goes to the bindTel captcha endpoint; no token is sent.
                        map.put("tel", newphone);
                        getData("/user/bindTel/sendCaptcha", map);
                    } else {
                        ToastUtil.showToast(ModifyPhoneNoActivity.this,  mContext.getString(R.string.input_right_phone_number));
                    }
                }
            }
        });

        // 确认修改
        myNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captcha = myCodeEditText.getText().toString().trim();
                newphone = myPhoneEditText.getText().toString().trim();
                if (newphone.equals("")) {
                    ToastUtil.showToast(ModifyPhoneNoActivity.this, mContext.getString(R.string.input_phone));
                } else {
                    if (captcha.equals("")) {
                        ToastUtil.showToast(ModifyPhoneNoActivity.this, mContext.getString(R.string.input_verification_code));
                    } else {
                        // 检测验证码
                        Map<String, String> map = new HashMap<>();
                        map.put("tel", newphone);
                        map.put("captcha", captcha);
                        RetrofitUtils.getApi(mContext).post("user", "bindTel", map, SuccessBean
                                .class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(SuccessBean toBean) {
                                // A null reply leaves the screen open and shows no message.
                                if (toBean != null) {
                                    ToastUtil.showToast(ModifyPhoneNoActivity.this, mContext.getString(R.string.modify_success));
                                    contentString = newphone;
                                    Intent intent = new Intent();
                                    intent.putExtra("value", contentString);
                                    setResult(7, intent);
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The countdown starts only after the server accepts the code request; a failure shows the
     * error and leaves the button enabled for another try.
     */
    public void getData(String url, Map<String, String> map) {
        NetUtils.post(this, url, map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                time.start();
                phoneVerticalCode = true;
            }

            @Override
            public void onFailure(String error) {
                Util.toastShow(error, ModifyPhoneNoActivity.this);
            }
        });
    }

    @Override
    public String getReqResult(String modleString) {
        return super.getReqResult(modleString);
    }

    @Override
    public void setReqResult(String modleString, String valueString) {
        super.setReqResult(modleString, valueString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of back is consumed, finishing with result 1; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("value", "");
            setResult(1, intent);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any ticks from updating the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            myButtonCode.setEnabled(true);
            // The label is set back and the original background restored once the countdown ends.
            myButtonCode.setText(mContext.getString(R.string.get_verification_code));
            myButtonCode.setBackgroundResource(R.drawable.btn_modifyphone);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick disables the button again and swaps in the countdown background; for
            // example, 17300 ms left shows 17 followed by 秒.
            myButtonCode.setEnabled(false);
            myButtonCode.setBackgroundResource(R.drawable.register_bg_indexer);
            myButtonCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
