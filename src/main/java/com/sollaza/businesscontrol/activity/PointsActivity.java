/*
 * Shows the user's point total and a point list grouped by organisation, fetched by two separate
 * Retrofit posts in initData that can finish in either order. Tapping a list group expands or
 * collapses it with no animation. When the stored "gesturefirst" flag is true, opening the screen
 * asks the user to set a gesture password; the refresh icon opens a bottom popup that leads to the
 * same gesture-setting screen. The back icon and the back key both go through returnPage, which
 * goes back to MessageScoreActivity when the screen was launched with msg "msg" and otherwise just
 * finishes. onDestroy stores the current system date under "gestureouttime".
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.PointExpandableListViewAdapter;
import com.sollaza.businesscontrol.bean.MePointBean;
import com.sollaza.businesscontrol.bean.PointOrgTotalListBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * description: 获取积分
 */
public class PointsActivity extends NewBaseActivity {


    private ImageView mBackImageView;
    private ImageView mTitleImageView;
    private String mUserType;
    private ExpandableListView mExpandableListView;
    private PointExpandableListViewAdapter mExpandableListViewAdapter;
    private PopupWindow mPopupwindow;
    private TextView mTvScanQRCode;
    private TextView mTvCancel;
    private LinearLayout mMyLinearLayout;
    /**
     * Copy of the "gesturefirst" preference read in initData. When true, the gesture-password
     * dialog is shown.
     */
    private boolean mGestureFirst;
    private TextView mTvShow;
    private TextView mTvPointTotal;
    /**
     * Replaced by each response of the orgTotalList request and handed to the adapter.
     */
    private List<PointOrgTotalListBean.ListBean> mGroupList;
    /**
     * Value of the "msg" launch extra. returnPage uses it to choose where back navigation goes.
     */
    private String msgTag;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Sets the light-gray status bar after the base class's own status bar setup.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pointcount;
    }

    @Override
    public void initView() {
        mBackImageView = (ImageView) findViewById(R.id.my_back);
        mTitleImageView = (ImageView) findViewById(R.id.img_refresh);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        mMyLinearLayout = (LinearLayout) findViewById(R.id.points_list_layout);
        mTvShow = (TextView) findViewById(R.id.show_textview);
        mTvPointTotal = (TextView) findViewById(R.id.point_total);
    }

    @Override
    public void initListener() {
        mBackImageView.setOnClickListener(this);
        mTitleImageView.setOnClickListener(this);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 点击group时切换展开状态,展开时不带动画
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    // Expanding without animation uses the two-argument expandGroup, which needs
                    // API 14 or later. On older versions a click can collapse a group but never
                    // expand it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        parent.expandGroup(groupPosition, false);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        msgTag = getIntent().getStringExtra("msg");
        // Nothing in this class clears the flag, so while it stays true the dialog appears each
        // time the screen opens.
        mGestureFirst = SharePreferenceUtil.getBoolean(mContext, "gesturefirst");
        if (mGestureFirst) {
            showDialog();
        }
        // Resets the "gesturechange" preference to an empty string every time this screen
        // initialises.
        SharePreferenceUtil.setString(mContext, "gesturechange", "");
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        // 积分:总积分
        RetrofitUtils.getApi(mContext).post("point", new HashMap<String, String>(), MePointBean.class, new RetrofitUtils.OnRetrofitResponse<MePointBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MePointBean toBean) {
                // A null response or a null data field leaves the total text unchanged.
                if (toBean != null) {
                    MePointBean.DataBean data = toBean.getData();
                    if (data != null) {
                        // The total is shown as a plain decimal string with no formatting.
                        mTvPointTotal.setText(String.valueOf(data.getTotalPoint()));
                    }
                }
            }
        });
        // 积分:区积分列表
        RetrofitUtils.getApi(mContext).post("point", "v2", "orgTotalList", new HashMap<String, String>(), PointOrgTotalListBean.class, new RetrofitUtils.OnRetrofitResponse<PointOrgTotalListBean>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(PointOrgTotalListBean toBean) {
                if (toBean != null) {
                    // An empty list shows the mTvShow placeholder and a non-empty one hides it. A
                    // null list leaves its visibility unchanged but still goes to a new adapter.
                    mGroupList = toBean.getList();
                    if (mGroupList != null) {
                        if (mGroupList.size() > 0) mTvShow.setVisibility(View.GONE);
                        else mTvShow.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built for every response, and its third argument is passed
                    // as null.
                    mExpandableListViewAdapter = new PointExpandableListViewAdapter(mContext, mGroupList, null);
                    mExpandableListView.setAdapter(mExpandableListViewAdapter);
                }
            }
        });
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            // The refresh icon opens the gesture-setting popup; it does not reload the point data.
            case R.id.img_refresh:
                showPop();
                break;
            case R.id.my_back:
                returnPage();
                break;
        }
    }

    /**
     * 获取积分手势密码登录弹窗.
     */
    protected void showDialog() {
        if (this != null) {
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is only shown while the activity is not finishing. Its window is still
            // set up either way.
            if (!isFinishing()) {
                dialog.show();
            }

            Window window = dialog.getWindow();
            // The custom layout is set after show(), so it replaces the content AlertDialog builds
            // when it is shown. The buttons are then looked up in that layout.
            window.setContentView(R.layout.dialog_pointpw);
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);
            Button enter = (Button) window.findViewById(R.id.btn_enter);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens gesture-password setup, then closes the dialog. This screen stays
                    // underneath.
                    Intent intent = new Intent(PointsActivity.this, GestureSettingPwActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
    }

    private void showPop() {
        // The popup layout is inflated fresh, and its listeners are bound again, on every tap of
        // the refresh icon.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pointsorglist, null);
        mTvScanQRCode = (TextView) view.findViewById(R.id.register_scan_qrcode);
        mTvCancel = (TextView) view.findViewById(R.id.popupwindow_cancel);
        mTvScanQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointsActivity.this, GestureSettingPwActivity.class);
                startActivity(intent);
                // mPopupwindow is always assigned by getPopupwindow before the popup can be shown
                // and clicked, so it is set when this listener runs.
                mPopupwindow.dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindow.dismiss();
            }
        });
        getPopupwindow(view);
    }

    private void getPopupwindow(View view) {
        // Passing true makes the popup focusable, so it receives the back key and touches first.
        mPopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupwindow.setOutsideTouchable(true);
        // Outside touches only dismiss a PopupWindow when it has a background drawable, so an
        // empty one is set here.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the bottom of the window that holds mMyLinearLayout, with no
        // offset.
        mPopupwindow.showAtLocation(mMyLinearLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back is handled on key-down only, and the event still goes on to super, so the
                // default back handling runs after returnPage too.
                returnPage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records when the user left this screen, stored as the "gestureouttime" preference.
        String systemDate = Util.getSystemDate();
        SharePreferenceUtil.setString(mContext, "gestureouttime", systemDate);
    }

    public void returnPage() {
        if (!TextUtils.isEmpty(msgTag) && "msg".equals(msgTag)) {
            Intent intent = new Intent(mContext, MessageScoreActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MessageScoreActivity already in the task and
            // removes the activities above it, this one included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else finish();
    }
}
