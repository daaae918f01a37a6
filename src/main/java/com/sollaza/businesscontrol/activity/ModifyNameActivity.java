/*
 * Lets the user edit their name. The field is filled from the launching intent's "value" extra. On
 * save, non-empty text is posted as "userName" to the "user"/"setBasicInfo" endpoint. A successful
 * response returns the new name as extra "value" with result code 4 and finishes. The title back
 * button also answers with code 4 but an empty value, so the result code alone does not tell save
 * from cancel; only the value does.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户姓名
 */

public class ModifyNameActivity extends NewBaseActivity {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.title_bg)
    RelativeLayout titleBg;
    @BindView(R.id.edt_content)
    EditText mEdtContent;
    @BindView(R.id.img_del)
    ImageView mImgDel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyname;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mEdtContent.addTextChangedListener(new MyTextWatcher(mEdtContent, mImgDel));
    }

    @Override
    public void initData() {
        mTvCenter.setText(getString(R.string.name));
        mTvRight.setText(getString(R.string.save));
        mTvRight.setTextColor(getResources().getColor(R.color.blue));
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String data = getIntent().getStringExtra("value");
        String text = UiUtils.getText(data);
        mEdtContent.setText(text);
        // Puts the cursor after the prefilled text, e.g. at index 5 for a five-letter name, so
        // typing appends.
        mEdtContent.setSelection(text.length());
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                // Same result code as a successful save, distinguished only by the empty value.
                setResult(4, new Intent().putExtra("value", ""));
                finish();
                break;
            case R.id.title_right://保存
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户姓名
     */
    private void saveData() {
        final String contentString = UiUtils.getText(mEdtContent);
        // Only emptiness is checked here; a single character is accepted, unlike the
        // five-character minimum on the address screen.
        if (TextUtils.isEmpty(contentString)) {
            Util.showToast(R.string.null_name_msg, ModifyNameActivity.this);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userName", contentString);
            // This callback variant has onNext and onCompleted rather than onError; all the work
            // happens in onNext and onCompleted does nothing.
            RetrofitUtils.getApi(mContext).post("user", "setBasicInfo", map, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
                @Override
                public void onNext(SuccessBean toBean) {
                    Intent intent = new Intent();
                    intent.putExtra("value", contentString);
                    setResult(4, intent);
                    finish();
                }

                @Override
                public void onCompleted() {

                }
            });
        }

    }
}
