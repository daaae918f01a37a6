/*
 * Looks up one contact by mobile number and offers to invite them. The right title runs
 * searchData, which checks that the box is non-empty and holds a mobile number, posts it as tel to
 * /im/findTerminal and shows a result row with organisation and name, keeping the user id and name
 * for startUi. The invitation button passes those two values to InviteMessageActivity. Tapping the
 * drawable at the right end of the search box opens the QR scanner, once CAMERA and
 * WRITE_EXTERNAL_STORAGE are granted on API 23 and above. A static field points at the live
 * instance while it exists.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SearchInviteContactsBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.VerificationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页面
 */

public class SearchInviteContactsAcitivity extends NewBaseActivity {

    /**
     * Request code passed in each of the three places where the scanner is started.
     */
    private static final int SCAN_QRCODE = 1;
    private ImageView mTvLeft;
    private TextView mTvOrgName;
    private TextView mTvName;
    private TextView mTvInvitation;
    /**
     * Set in initData and cleared in onDestroy only if it still refers to this instance.
     */
    public static SearchInviteContactsAcitivity activity;
    private EditText mEtCenter;
    private TextView mTvRight;
    /**
     * Null until a search succeeds; startUi sends whatever the last successful search stored.
     */
    private String mUserId;
    private LinearLayout mLlItem;
    private String mName;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_srarch_invite_contacts;
    }

    @Override
    public void initView() {
        mTvLeft = (ImageView) findViewById(R.id.title_left);
        mTvRight = (TextView) findViewById(R.id.title_right);
        mEtCenter = (EditText) findViewById(R.id.search_invite_et_search);
        mTvOrgName = (TextView) findViewById(R.id.search_tv_orgname);
        mTvName = (TextView) findViewById(R.id.search_tv_name);
        mTvInvitation = (TextView) findViewById(R.id.tv_invitation);
        mLlItem = (LinearLayout) findViewById(R.id.search_ll_item);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mTvInvitation.setOnClickListener(this);
        mEtCenter.setOnTouchListener(etOnTouchListener());
    }

    private View.OnTouchListener etOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                Drawable drawable = mEtCenter.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A tap counts as hitting the icon when it lands within the drawable's width of
                // the right padding, e.g. width 600, padding 20 and icon 48 need x above 532.
                if (event.getX() > mEtCenter.getWidth() - mEtCenter.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    searchQRCode();
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // behaviour are kept.
                return false;
            }
        };
    }

    @Override
    public void initData() {
        activity = this;
    }

    @Override
    protected void onDestroy() {
        // Guards against an older instance, when destroyed, clearing a newer one that initData has
        // already stored.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                searchData();
                break;
            case R.id.tv_invitation:
                startUi();
                break;
            default:
                break;
        }
    }

    private void startUi() {
        Intent intent = new Intent(mContext, InviteMessageActivity.class);
        intent.putExtra("mUserId", mUserId);
        intent.putExtra("mUserName", mName);
        startActivity(intent);
    }

    private void searchData() {
        String userNumber = UiUtils.getText(mEtCenter);
        // Empty input hides any earlier result row before the dialog, so an old result is not
        // shown beside the error.
        if (TextUtils.isEmpty(userNumber)) {
            if (mLlItem.getVisibility() == View.VISIBLE) {
                mLlItem.setVisibility(View.GONE);
            }
            getDialog(mContext.getString(R.string.phone_cannt_empty), 1);
            return;
        }
        // VerificationUtils.isMobile checks the format; a rejected number also hides the result
        // row.
        if (!VerificationUtils.isMobile(UiUtils.getText(mEtCenter))) {
            if (mLlItem.getVisibility() == View.VISIBLE) {
                mLlItem.setVisibility(View.GONE);
            }
            getDialog(mContext.getString(R.string.input_right_phone_number), 1);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tel", UiUtils.getText(mEtCenter));
        NetUtils.post(mContext, "/im/findTerminal", map, new NetUtils.OnResponseErrorListener() {
            @Override
            public void onSuccess(String response) {
                SearchInviteContactsBean toBean = GsonTools.changeGsonToBean(response, SearchInviteContactsBean.class);
                // The row is made visible before the bean is checked, so a null bean shows the row
                // with its previous text.
                if (View.GONE == mLlItem.getVisibility()) {
                    mLlItem.setVisibility(View.VISIBLE);
                }
                if (toBean != null) {
                    String orgName = toBean.getData().getOrgName();
                    // Kept for startUi; the name also fills the result row.
                    mUserId = toBean.getData().getUserId();
                    mName = toBean.getData().getName();

                    // A null organisation or name is shown as an empty string.
                    mTvOrgName.setText(null == orgName ? "" : orgName);
                    mTvName.setText(null == mName ? "" : mName);
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                // On failure the row is hidden, but mUserId and mName keep the values from the
                // last successful search.
                if (mLlItem.getVisibility() == View.VISIBLE) {
                    mLlItem.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 300 matches the request code used in searchQRCode.
        if (requestCode == 300) {
            // Only the first result, for CAMERA as the first entry in the requested array, decides
            // whether the scanner opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing scanner in the task forward by
                // closing the activities above it, instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("qrCodeUiName", "search");
                startActivityForResult(intent, SCAN_QRCODE);
            } else {
                ToastUtil.showToast(mContext, getString(R.string.permission_camera_msg));
            }
        }
    }

    /**
     * 搜索框内二维码
     */
    private void searchQRCode() {
        // Runtime permissions exist from API 23 (M); below that the else branch starts the scanner
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must already be granted to skip the request; if either is missing,
            // the outcome arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(SearchInviteContactsAcitivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SearchInviteContactsAcitivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("qrCodeUiName", "search");
                startActivityForResult(intent, SCAN_QRCODE);
            } else {
                // Both permissions are requested together in one request with code 300.
                ActivityCompat.requestPermissions(SearchInviteContactsAcitivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        300);
            }
        } else {
            // Same launch as above, with the same extra and request code.
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("qrCodeUiName", "search");
            startActivityForResult(intent, SCAN_QRCODE);
        }
    }


}
