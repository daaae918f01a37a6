/*
 * Lets the user edit a detailed address. It shows the organisation name and districts read from
 * shared preferences, and fills the edit field from the launching intent's "address" extra.
 * initView binds the annotated view fields through ButterKnife, and the other lifecycle hooks read
 * those fields. On save, the text is checked and posted to the "user"/"setBasicInfo" endpoint. A
 * successful response hands the address back to the caller and closes the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyTextWatcher;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改详细地址
 */

public class ModifyAddressActivity extends NewBaseActivity {

    @BindView(R.id.title_left)
    TextView mTvLeft;
    @BindView(R.id.title_center)
    TextView mTvCenter;
    @BindView(R.id.title_right)
    TextView mTvRight;
    @BindView(R.id.tv_terminal_name)
    TextView mTvTerminalName;
    @BindView(R.id.tv_districts)
    TextView mTvDistricts;
    @BindView(R.id.edt_address)
    EditText mEdtAddress;
    @BindView(R.id.img_del)
    ImageView mImgDel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifyaddress;
    }

    @Override
    public void initView() {
        // Fills every @BindView field from the inflated layout via the generated
        // ModifyAddressActivity_ViewBinding; until this runs those fields are null.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mTvRight.setText(getString(R.string.save));
        mTvCenter.setText(getString(R.string.modify_address));
        mTvRight.setTextColor(getResources().getColor(R.color.blue));
        // Removing all four compound drawables leaves the title's right slot as plain blue "save"
        // text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String orgName = SharePreferenceUtil.getString(mContext, "orgName");
        String districts = SharePreferenceUtil.getString(mContext, "districts");
        String address = getIntent().getStringExtra("address");
        mEdtAddress.setText(UiUtils.getText(address));
        mTvTerminalName.setText(UiUtils.getText(orgName));
        mTvDistricts.setText(UiUtils.getText(districts));
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mEdtAddress.addTextChangedListener(new MyTextWatcher(mEdtAddress, mImgDel));
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                finish();
                break;
            case R.id.title_right://提交
                sendAddressData();
                break;
            default:
                break;
        }
    }

    /**
     * 提交详细地址
     */
    private void sendAddressData() {
        final String address = UiUtils.getText(mEdtAddress);
        // Empty text gets its own message; any other text shorter than 5 characters, e.g. "Rd 1"
        // (4), gets the length message. "Main St" (7) is posted.
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(R.string.not_address, mContext);
        } else if (address.length() < 5) {
            ToastUtil.showToast(getString(R.string.msg_name_length), mContext);
        } else {
            // The request body carries only the "address" key.
            Map<String, String> map = new HashMap<>();
            map.put("address", address);
            RetrofitUtils.getApi(mContext).post("user", "setBasicInfo", map, SuccessBean.class, new RetrofitUtils.OnRetrofitErrorResponse<SuccessBean>() {
                @Override
                public void onNext(SuccessBean toBean) {
                    Intent intent = new Intent();
                    // The caller receives the new address as extra "value" with result code 8;
                    // address is final so this anonymous callback can capture it.
                    intent.putExtra("value", address);
                    setResult(8, intent);
                    finish();
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
