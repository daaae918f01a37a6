/*
 * Shows a search box for terminal names and passes the search text, together with the city data it
 * received, to SelectTerminalActivity. initData reads the incoming extras and opens the soft
 * keyboard after a short delay. The right-hand button checks the input and launches the selection
 * screen for a result. When that screen returns, the chosen terminal details are copied into this
 * activity's own result, and this activity then finishes in every case.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.ArrayList;

public class TerminalSearchActivity extends NewBaseActivity {
    /**
     * Used as the request code when starting the selection screen and also as the result code that
     * onActivityResult checks for and sends back.
     */
    private final int TERMINAL_NAME_CODE = 200;
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Both fields are taken from the launching intent and passed on unchanged; they are null if
     * the caller did not supply them.
     */
    private ArrayList<CityBean> mLocationNameLists;
    private CityBean mCityBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_terminal_search;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        mLocationNameLists = getIntent().getParcelableArrayListExtra("mLocationCityName");
        mCityBean = getIntent().getParcelableExtra("cityId");
        mTvRight.setText(getString(R.string.search));

        mEtCenter.setFocusable(true);
        // Showing the keyboard is deferred by 100 ms and runs on the UI thread through the decor
        // view, so the request happens after initData returns rather than during setup.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    mEtCenter.requestFocus();
                    imm.showSoftInput(mEtCenter, 0);
                }
            }
        }, 100);
    }

    @Override
    @OnClick({R.id.img_left, R.id.tv_center, R.id.tv_right})
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_center:
                break;
            case R.id.tv_right:
                startTerminalSearch();
                break;
        }
    }

    private void startTerminalSearch() {
        // Null or empty text only shows a toast, so the selection screen is never opened without a
        // search term.
        if (TextUtils.isEmpty(UiUtils.getText(mEtCenter))) {
            ToastUtil.showToast(mContext, getString(R.string.search_msg));
        } else {
            Intent intent = new Intent(mContext, SelectTerminalActivity.class);
            intent.putParcelableArrayListExtra("mLocationCityName", mLocationNameLists);
            intent.putExtra("searchInfo", UiUtils.getText(mEtCenter));
            intent.putExtra("cityId", mCityBean);
            startActivityForResult(intent, TERMINAL_NAME_CODE);
        }
    }

    /**
     * The switch tests resultCode, not requestCode. The four extras are forwarded only when data
     * is present and the selection screen answered with code 200; any other return sets no result,
     * so the caller sees the default cancelled result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = new Intent();
        if (data != null) {
            switch (resultCode) {
                case TERMINAL_NAME_CODE:
                    intent.putExtra("terminalName", data.getStringExtra("terminalName"));
                    intent.putExtra("districtsName", data.getStringExtra("districtsName"));
                    intent.putExtra("districtsId", data.getStringExtra("districtsId"));
                    intent.putExtra("terminalType", data.getStringExtra("terminalType"));
                    setResult(TERMINAL_NAME_CODE, intent);
                    break;
            }
        }
        // Finishing unconditionally means this screen closes whenever the selection screen
        // returns, whether or not something was chosen.
        finish();
    }
}
