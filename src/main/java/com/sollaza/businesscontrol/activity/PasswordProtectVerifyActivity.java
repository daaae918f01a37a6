/*
 * Loads the security questions from the server and shows up to three of them with answer boxes,
 * then posts the answers to "/security/verify". A token in that reply opens
 * ModifyPhoneNextActivity under request 12, with the token and the old number passed on. When that
 * screen comes back with a non-empty "value", this one forwards it with result code 7 and closes.
 * mQuestionList, filled by loadQuestions, is read by both the display and submitData, and
 * submitting does nothing until it has arrived.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.PasswordProtectPairBean;
import com.sollaza.businesscontrol.bean.SecurityBean;
import com.sollaza.businesscontrol.bean.TokenBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 密保验证：回答已设置的密保问题，验证通过后换新手机号（同短信验证的下一步），
 * 新号码以 "value" 返回。退出时返回结果码 1 和空的 "value"。
 */
public class PasswordProtectVerifyActivity extends NewBaseActivity {

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    /**
     * Three fixed slots; questions beyond the third are neither shown nor submitted.
     */
    private TextView[] mTvProblems = new TextView[3];
    private EditText[] mEdtAnswers = new EditText[3];
    private Button mBtnNext;
    /**
     * Null until loadQuestions succeeds; submitData returns early while it is null or empty.
     */
    private List<SecurityBean.ListBean> mQuestionList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_protect_verify;
    }

    @Override
    public void initView() {
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mTvCenter = (TextView) findViewById(R.id.title_center);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mTvProblems[0] = (TextView) findViewById(R.id.tv_problem1);
        mTvProblems[1] = (TextView) findViewById(R.id.tv_problem2);
        mTvProblems[2] = (TextView) findViewById(R.id.tv_problem3);
        mEdtAnswers[0] = (EditText) findViewById(R.id.edt_answer1);
        mEdtAnswers[1] = (EditText) findViewById(R.id.edt_answer2);
        mEdtAnswers[2] = (EditText) findViewById(R.id.edt_answer3);
        mBtnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.password_protect_verify_title));
        mTvRight.setVisibility(View.GONE);
        mBtnNext.setText(getString(R.string.next_step));
        loadQuestions();
    }

    /**
     * 获取已设置的密保问题
     */
    private void loadQuestions() {
        // The request has no parameters; the reply's list fills mQuestionList and the visible
        // slots.
        RetrofitUtils.getApi(mContext).post("security", new HashMap<String, String>(), SecurityBean.class, new RetrofitUtils.OnRetrofitResponse<SecurityBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(SecurityBean toBean) {
                // A null reply or list leaves the views as laid out and mQuestionList null.
                if (toBean != null && toBean.getList() != null) {
                    mQuestionList = toBean.getList();
                    for (int i = 0; i < mTvProblems.length; i++) {
                        // Slots past the list size are hidden. With 2 questions, slot index 2 gets
                        // empty text, and both its label and its answer box become GONE.
                        boolean has = i < mQuestionList.size();
                        mTvProblems[i].setText(has ? UiUtils.getText(mQuestionList.get(i).getQuestion()) : "");
                        mTvProblems[i].setVisibility(has ? View.VISIBLE : View.GONE);
                        mEdtAnswers[i].setVisibility(has ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                back();
                break;
            case R.id.btn_next:
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交问题和答案，验证通过得到 token
     */
    private void submitData() {
        // Without loaded questions the button does nothing, not even a toast.
        if (mQuestionList == null || mQuestionList.isEmpty()) {
            return;
        }
        List<PasswordProtectPairBean> qaPairs = new ArrayList<>();
        // Loops over the smaller of the question count and 3. The first empty answer shows a toast
        // and stops, so nothing is sent.
        for (int i = 0; i < mQuestionList.size() && i < mEdtAnswers.length; i++) {
            String answer = UiUtils.getText(mEdtAnswers[i]);
            if (TextUtils.isEmpty(answer)) {
                ToastUtil.showToast(mContext, getString(R.string.please_fill_in_the_information));
                return;
            }
            PasswordProtectPairBean pair = new PasswordProtectPairBean();
            // The question text comes from the loaded list at the same index, so each pair matches
            // the answer typed in that slot.
            pair.setQuestion(UiUtils.getText(mQuestionList.get(i).getQuestion()));
            pair.setAnswer(answer);
            qaPairs.add(pair);
        }
        // All pairs go in one post; on failure the server's error text is shown and the screen
        // stays.
        NetUtils.post(mContext, "/security/verify", qaPairs, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                TokenBean tokenBean = GsonTools.changeGsonToBean(response, TokenBean.class);
                // A reply without a token does nothing visible.
                if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getToken())) {
                    Intent intent = new Intent(mContext, ModifyPhoneNextActivity.class);
                    intent.putExtra("Token", tokenBean.getToken());
                    // oldNumber is passed on unchanged from this screen's own Intent.
                    intent.putExtra("oldNumber", getIntent().getStringExtra("oldNumber"));
                    startActivityForResult(intent, 12);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }

    private void back() {
        // Used by both the title's back item and the hardware back key, so the caller always gets
        // result code 1 on exit.
        setResult(1, new Intent().putExtra("value", ""));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself so the result is set before closing; returning true stops
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新手机号设置成功（非空 value）才返回，否则留在本界面
        if (requestCode == 12 && data != null) {
            String value = data.getStringExtra("value");
            if (!TextUtils.isEmpty(value)) {
                // The resultCode from ModifyPhoneNextActivity is not checked, only the value; 7 is
                // the code the caller receives with the new number.
                setResult(7, new Intent().putExtra("value", value));
                finish();
            }
        }
    }
}
