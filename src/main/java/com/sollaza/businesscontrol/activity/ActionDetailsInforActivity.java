/*
 * Shows one activity's details in a two-tab pager and routes the bottom buttons, the more menu and
 * the share sheet by the user's type. initData decides which buttons show from getUserType and the
 * stored AllowOrder value, then posts the activity id from the intent. The response fills the
 * name, organization fields and end date, and builds both fragments and the tab strip. Those
 * fields are later read by lookOrder, fixIn and share, so those paths expect the details response
 * to have arrived. Sharing sets OauthVerifyTag before each platform call, so the shared listeners
 * can pick per-platform messages or follow-up shares.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ActionDetailsPageAdapter;
import com.sollaza.businesscontrol.appwidget.PagerSlidingTabStrip;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.bean.ErrorMessageBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;
import com.sollaza.businesscontrol.fragment.ActionDetailsFirstFragment;
import com.sollaza.businesscontrol.fragment.ActionDetailsSecondFragment;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详细界面
 */
public class ActionDetailsInforActivity extends NewBaseActivity {


    // 标题
    private ImageView mImgMore;// 更多信息
    private ImageView mImgTopBar;//置顶
    private TextView mTvLeft;
    private ImageView mImgShare;

    // viewpager控件
    private ViewPager mainViewpager;
    private PagerSlidingTabStrip mTabs;
    private List<Fragment> mfragmentList; // 碎片集合
    private List<String> mViewPagerTitle; // 页面标题集合
    private ActionDetailsFirstFragment mFirstFragment;
    private ActionDetailsSecondFragment mSecondFragment;
    private RelativeLayout mTitleLayout;
    private PopupWindow popupWindow;

    /**
     * Full details response; it is passed as a Parcelable to the fragments and to the fix-in
     * screen.
     */
    private ActionDetailBean mDetailsBean;
    /**
     * Data part of mDetailsBean; share and the contacts share item read it directly.
     */
    private ActionDetailBean.DataBean actionDataBean;
    private String isAttantion; // 是否关注的标记
    private String mActionId;// 活动id
    private String mActionName;// 活动名称
    private String mOrgId;// 机构id
    private String mOrgType;// 机构类型
    private String mOrgName;// 机构名称
    private String mOrgPhoto;// 机构图片
    /**
     * Local clock minus server clock in milliseconds, measured in fixIn when the server date
     * arrives.
     */
    private long mDeviationTime;
    /**
     * Activity end time from the details response, compared against server-adjusted time in fixIn.
     */
    private long endDate;
    /**
     * Server time last returned by the serverDate request.
     */
    private long mServerDate;

    private Button mLookOrderBtn;
    private Button mJoinActionBtn;
    private Button mFixInBtn;
    private View mainView;
    /**
     * AllowOrder preference, loaded only for user type "3" and left at 0 for other types; in
     * myJoinAction, 2 shows setIngDialog and anything else shows setFailDialog.
     */
    private int auth;
    /**
     * Busy flag for fixIn. It is set on entry and cleared when the progress screen opens or the
     * server date arrives, so taps in between are ignored.
     */
    private boolean mTag=false;

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Runs after super so this light gray replaces the base status bar color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_light_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_detailsinfor;
    }

    @Override
    public void initView() {
        mainView = findViewById(R.id.mainlayout);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mainViewpager = (ViewPager) findViewById(R.id.main_view_pager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTvLeft = (TextView) findViewById(R.id.title_left);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgMore = (ImageView) findViewById(R.id.img_more);
        mImgTopBar = (ImageView) findViewById(R.id.img_topbar);
        mLookOrderBtn = (Button) findViewById(R.id.btn_lookorder);
        mJoinActionBtn = (Button) findViewById(R.id.btn_joinAction);
        mFixInBtn = (Button) findViewById(R.id.btn_fixin);
    }

    @Override
    public void initListener() {
        mTvLeft.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mImgMore.setOnClickListener(this);
        mImgTopBar.setOnClickListener(this);
        mLookOrderBtn.setOnClickListener(this);
        mJoinActionBtn.setOnClickListener(this);
        mFixInBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Button set depends on user type. "2" relabels fix-in to view_progress. Any other type
        // except "3" hides fix-in and restyles look-order as the filled main button. "3" decides
        // by the AllowOrder preference.
        if (!getUserType().equals("3")){
            if (getUserType().equals("2")){
                // fixIn compares against this exact label to choose the progress screen, so the
                // label acts as the button's mode.
                mFixInBtn.setText(mContext.getString(R.string.view_progress));
            }else {
                mFixInBtn.setVisibility(View.GONE);
                mLookOrderBtn.setBackgroundResource(R.drawable.shape_product_shopping_bg );
                mLookOrderBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }else {
            auth = SharePreferenceUtil.getInt(mContext, "AllowOrder");
            // With 1 the look-order and fix-in buttons show; any other value shows only the join
            // button.
            if (auth != 1){
                mJoinActionBtn.setVisibility(View.VISIBLE);
                mLookOrderBtn.setVisibility(View.GONE);
                mFixInBtn.setVisibility(View.GONE);
            }else {
                mJoinActionBtn.setVisibility(View.GONE);
                mLookOrderBtn.setVisibility(View.VISIBLE);
                mFixInBtn.setVisibility(View.VISIBLE);
            }
        }

        // 获取传过来的id值
        mActionId = getIntent().getStringExtra("ActionDetailsInforActivityId");
        // Details request keyed by the id taken from the intent extra.
        Map<String, String> map = new HashMap<>();
        map.put("id", mActionId);
        // The response arrives asynchronously. Until onNext runs, the fragments, the pager adapter
        // and the fields read by share, lookOrder and fixIn stay unset.
        RetrofitUtils.getApi(mContext).post("activity", "details", map, ActionDetailBean.class, new RetrofitUtils.OnRetrofitResponse<ActionDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ActionDetailBean toBean) {
                // A null response leaves the screen without tabs or details.
                if (toBean != null) {
                    mDetailsBean = toBean;
                    actionDataBean = mDetailsBean.getData();
                    mActionName = actionDataBean.getName();
                    mOrgId = actionDataBean.getOrgId();
                    mOrgType = actionDataBean.getOrgType();
                    mOrgName = actionDataBean.getOrgName();
                    mOrgPhoto = actionDataBean.getImgPath();
                    // Kept for the end-time check in fixIn.
                    endDate = actionDataBean.getEndDate();

                    // Tab order matters: index 0 is the first fragment and index 1 the second,
                    // which the scroll-to-top branch in processClick relies on.
                    mfragmentList = new ArrayList<Fragment>();
                    mFirstFragment = new ActionDetailsFirstFragment();
                    mSecondFragment = new ActionDetailsSecondFragment();
                    mfragmentList.add(mFirstFragment);
                    mfragmentList.add(mSecondFragment);

                    // Fragments read the details from their arguments, which must be set before
                    // the adapter attaches them.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragData", mDetailsBean);
                    mFirstFragment.setArguments(bundle);

                    Bundle secondbundle = new Bundle();
                    secondbundle.putParcelable("secondfragData", mDetailsBean);
                    mSecondFragment.setArguments(bundle);

                    // Titles follow the same order as the fragments: action first, then comment.
                    mViewPagerTitle = new ArrayList<String>();
                    mViewPagerTitle.add(getResources().getString(R.string.action));
                    mViewPagerTitle.add(getResources().getString(R.string.comment));

                    mainViewpager.setAdapter(new ActionDetailsPageAdapter(getSupportFragmentManager(),
                            mfragmentList, mViewPagerTitle));
                    //绑定
                    mTabs.setViewPager(mainViewpager);
                }

            }
        });

    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            //分享
            case R.id.img_share:
                showSharePop();
                break;
            //更多
            case R.id.img_more:
                // Toggles the more menu. A showing popup is dismissed, and its dismiss listener
                // restores the window alpha; otherwise a new popup is built.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopwindow();
                }
                break;
            //置顶
            case R.id.img_topbar:
                // Scrolls the visible tab's list to the top: page 0 goes to the first fragment,
                // any other page to the second.
                int currentItem = mainViewpager.getCurrentItem();
                if (currentItem == 0) {
                    mFirstFragment.scrollTop();
                } else {
                    mSecondFragment.scrollTop();
                }
                break;
            //查看订单
            case R.id.btn_lookorder:
               lookOrder();
                break;
            //我要参加
            case R.id.btn_joinAction:
                myJoinAction();
                break;
            //我要修仪
            case R.id.btn_fixin:
                fixIn();
                break;

            default:
                break;
        }
    }

    /**
     * 修仪进度或者我要修仪
     */
    public void fixIn() {
        // Ignored while an earlier server-date request is still pending.
        if (!mTag){
            mTag=true;
            String bnameString = mFixInBtn.getText().toString();
            // A label equal to view_progress (set in initData for type "2") opens the progress
            // screen with no time check; any other label checks the end time first.
            if (bnameString.equals(mContext.getString(R.string.view_progress))){
                // Cleared at once because nothing asynchronous follows on this path.
                mTag=false;
                Intent intent=new Intent(this,OuterlookprogressActivity.class);
                intent.putExtra("activityId",mActionId);
                intent.putExtra("orgType",mOrgType);
                startActivity(intent);
            }else{
                mDeviationTime=0;
                // Asks the server for its current time so the end-time check does not depend on
                // the device clock.
                NetUtils.get(mContext, "/serverDate", new NetUtils.OnResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        mFirstFragment.setCountdownView();
                        ServerDateBean toBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                        mServerDate = toBean.getDate();
                        // Offset of the device clock from the server; for example, local 1,005,000
                        // and server 1,000,000 give 5,000.
                        mDeviationTime = (System.currentTimeMillis() - mServerDate);
                        // Subtracting the offset turns local now back into server time, so time is
                        // endDate minus server now. With endDate 999,000 and the numbers above, it
                        // is -1,000 and the ended branch runs.
                        long time = endDate - (System.currentTimeMillis() - mDeviationTime);
                        // Zero also counts as ended. The first fragment switches to its end state
                        // and the ended dialog appears instead of the fix-in screen.
                        if (time <= 0) {
                            mFirstFragment.setEndTime();
                            mFirstFragment.setEndText();
                            showLoadErrorDialog();
                        } else {
                            Intent intent = new Intent(ActionDetailsInforActivity.this, FixInNewActivity.class);
                            intent.putExtra("activityId", mActionId);
                            intent.putExtra("activityName", mActionName);
                            intent.putExtra("orgType",mOrgType);
                            intent.putExtra("ActionDetailsInforActivityData", mDetailsBean);
                            // Started for a result with request code 1; onActivityResult passes it
                            // to super and to UMShareAPI.
                            startActivityForResult(intent,1);
                        }
                        // Cleared after a successful response, on both the ended and the open
                        // branch.
                        mTag=false;
                    }
                });
            }
        }

    }

    /**
     * 查看订单
     */
    public void lookOrder() {
        // Types "3", "2" and "1" each open their own list screen with the same four extras; any
        // other type does nothing.
        if (getUserType().equals("3")){
            Intent intent=new Intent(this, FixInTimeListActivity.class);
            intent.putExtra("activityId",mActionId);
            intent.putExtra("orgName", mOrgName);
            intent.putExtra("activeName", mActionName);
            intent.putExtra("imgPath", mOrgPhoto);
            startActivity(intent);
        }else if (getUserType().equals("2")){
            Intent intent=new Intent(this, TerminalListActivity.class);
            intent.putExtra("activityId",mActionId);
            intent.putExtra("orgName", mOrgName);
            intent.putExtra("activeName", mActionName);
            intent.putExtra("imgPath", mOrgPhoto);
            startActivity(intent);
        }else if (getUserType().equals("1")){
            Intent intent=new Intent(this, OuterListActivity.class);
            intent.putExtra("activityId",mActionId);
            intent.putExtra("orgName", mOrgName);
            intent.putExtra("activeName", mActionName);
            intent.putExtra("imgPath", mOrgPhoto);
            startActivity(intent);
        }
    }

    /**
     * 我要参加
     */
    public void myJoinAction() {
        // The dialog choice depends on auth as loaded in initData; the expectJoin request below is
        // sent in both cases.
        if (2 == auth){
            setIngDialog();
        }else {
            setFailDialog();
        }

        // Posts the organization and activity ids; the reply is not read, since onNext is empty.
        Map<String, String> map = new HashMap<>();
        map.put("orgId",mOrgId);
        map.put("activityId", mActionId);
        RetrofitUtils.getApi(mContext).post("activity", "expectJoin", map, ErrorMessageBean.class, new RetrofitUtils.OnRetrofitResponse<ErrorMessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ErrorMessageBean toBean) {

            }
        });
    }

    /**
     * 审核中对话框
     */
    public void setIngDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeSetColor);
        View view = getLayoutInflater().inflate(R.layout.dialog_actioin_certificate_ing, null);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);

        dialog.setContentView(view);
        // Cancelable, so back closes it as well as the enter button.
        dialog.setCancelable(true);
        dialog.show();
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 未认证对话框
     */
    public void setFailDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialogThemeSetColor);
        View view = getLayoutInflater().inflate(R.layout.dialog_action_no_certificate, null);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the certification screen, then closes the dialog.
                Intent intent=new Intent(mContext,CertificateNextNewActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示活动结束对话框
     */
    protected void showLoadErrorDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(ActionDetailsInforActivity.this,
                R.style.CustomDialog).create();
        // Only the enter button or back closes it, not a touch outside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Content is replaced after show(), because the dialog builds its default layout on first
        // show and would overwrite an earlier view.
        window.setContentView(R.layout.dialog_actioindetails);
        Button enter = (Button) window.findViewById(R.id.btn_enter);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示功能区对话框
     */
    private void showPopwindow() {

        View layout = View.inflate(this, R.layout.popupwindow_productsdetail, null);
        RelativeLayout homePop = (RelativeLayout) layout.findViewById(R.id.poplayout_msg);
        RelativeLayout msgPop = (RelativeLayout) layout.findViewById(R.id.poplayout_add);

        // Built anew on every open, so the listeners below bind to this instance's views.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); //设置点击屏幕其它地方弹出框消失
        popupWindow.setFocusable(true);
        // The background drawable lets outside touches and back dismiss the popup.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.contacts_img_pop_bg));
        // Every way of closing, including an outside touch, restores full opacity here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Anchored below the title bar and shifted horizontally by Util.getPopX.
        popupWindow.showAsDropDown(mTitleLayout, Util.getPopX(this), 0);
        // Dims the activity window while the menu is open.
        backgroundAlpha(0.7f);//0.0-1.0

        msgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionDetailsInforActivity.this, MessageCenterActivity.class);
                startActivity(intent);
                // popuwindowHide also nulls the field, so the next more tap builds a fresh popup.
                popuwindowHide();
            }
        });
        homePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionDetailsInforActivity.this, MainActivity.class);
                startActivity(intent);
                BroadcastOrderManager.getInstance().sendBroadcast(mContext, "actionDetailsInforActivityAction",
                        "actionDetailsInforActivity_key", 1);

                popuwindowHide();
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, from 0.0 transparent to 1.0 opaque;
        // showPopwindow uses 0.7 and its dismiss listener uses 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void popuwindowHide() {
        // The null check lets this run from onDestroy even if the menu was never opened; nulling
        // the field marks the menu closed.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the more menu so its window does not outlive the activity.
        popuwindowHide();
    }

    /**
     * Does not call super, so nothing is written to outState for re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Decor view used as the anchor for the share sheet.
     */
    private View mParentView;
    /**
     * Share sheet, rebuilt on every showSharePop call.
     */
    private PopupWindow mSharePopupwindow;

    /**
     * 分享
     */
    private void showSharePop() {

        mParentView = getWindow().getDecorView();
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_product_share, null);
        //微信好友
        View mWechatView = view.findViewById(R.id.wechat_view);
        //朋友圈
        View mFriendqView = view.findViewById(R.id.friend_view);
        //微博
        View mWeiboView = view.findViewById(R.id.weibo_view);
        //qq
        View mQQView = view.findViewById(R.id.qq_view);
        //本产联系人
        View mBcsView = view.findViewById(R.id.bcs_view);
        //取消
        TextView mTvCancel = (TextView) view.findViewById(R.id.popupwindow_cancel);

        // Each platform item stores its OauthVerifyTag before sharing, so the share and auth
        // listeners can tell which platform a callback is for: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA,
        // 4 QQ.
        mWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 1;
                share(SHARE_MEDIA.WEIXIN);
                mSharePopupwindow.dismiss();
            }
        });
        mFriendqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 2;
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                mSharePopupwindow.dismiss();

            }
        });
        mWeiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 3;
                // Sina goes through authorization first; umAuthListener shares once authorization
                // completes.
                OauthVerify(SHARE_MEDIA.SINA);
                mSharePopupwindow.dismiss();
            }
        });

        mQQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OauthVerifyTag = 4;
                share(SHARE_MEDIA.QQ);
                mSharePopupwindow.dismiss();
            }
        });

        // Contacts share hands the activity id and share title to ContactsShareActivity with
        // source type 1, without any third-party call.
        mBcsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionId = actionDataBean.getId();
                String shareContent = actionDataBean.getShareTitle();

                Intent intent = new Intent(mContext, ContactsShareActivity.class);
                intent.putExtra("sourceType", 1);
                intent.putExtra("sourceId", actionId);
                intent.putExtra("sourceContent", shareContent);
                startActivity(intent);
                mSharePopupwindow.dismiss();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharePopupwindow.dismiss();
            }
        });
        // Shown only after all listeners are attached; those listeners read mSharePopupwindow,
        // which is assigned in getPopupwindow.
        getPopupwindow(view);

    }

    /**
     * 分享，第三方实现
     */
    public void share(SHARE_MEDIA share_media) {

        String shareUrl = actionDataBean.getShareUrl();
        String shareContent = actionDataBean.getShareTitle();
        String actionName = actionDataBean.getName();
        List<String> images = actionDataBean.getImages();
        // First image if there is one; a null or empty list leaves imagePath null, and the default
        // logo is used instead.
        String imagePath = images == null || images.isEmpty() ? null : images.get(0);

        // URL, title and name must all be non-empty; otherwise nothing is shared and no callback
        // or message follows.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(actionName)) {

            UMImage imageurl;
            if (!TextUtils.isEmpty(imagePath)) {
                imageurl = new UMImage(this, imagePath);
            } else {
                imageurl = new UMImage(this, R.drawable.logo_def_140);
            }

            // The target link is a fixed prefix joined with shareUrl; results go to
            // umShareListener.
            new ShareAction(this).setPlatform(share_media)
                    .withTitle(actionName)
                    .withText(shareContent)
                    .withMedia(imageurl)
                    .withTargetUrl("http://interface.share.example//" + shareUrl)
                    .setCallback(umShareListener).share();
        }
    }


    /**
     * Shared by every share call; it relies on OauthVerifyTag being set before the share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ActionDetailsInforActivity.this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The tag picks the not-installed message; 0, its value before any platform tap, falls
            // back to a generic failure toast.
            switch (OauthVerifyTag) {

                case 1:
                    showLoadPWErrorDialog(getResources().getString(R.string.wechat_not_installed));
                    break;
                case 2:
                    showLoadPWErrorDialog(getResources().getString(R.string.wechat_not_installed));
                    break;
                case 3:
                    showLoadPWErrorDialog(getResources().getString(R.string.sina_not_installed));
                    break;
                case 4:
                    showLoadPWErrorDialog(getResources().getString(R.string.qq_not_installed));
                    break;
                default:
                    Toast.makeText(ActionDetailsInforActivity.this, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
            // The throwable is only logged, after the user-facing message.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }

        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ActionDetailsInforActivity.this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts platform authorization; onActivityResult forwards the platform's reply to UMShareAPI,
     * which calls umAuthListener.
     */
    public void OauthVerify(SHARE_MEDIA share_media) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.doOauthVerify(this, share_media, umAuthListener);
    }

    /**
     * 授权回调，授权成功后分享
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Repeats the share for the stored platform; among the shown taps, only tag 3 reaches
            // this path.
            switch (OauthVerifyTag) {
                case 1:
                    share(SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 3:
                    share(SHARE_MEDIA.SINA);
                    break;
                case 4:
                    share(SHARE_MEDIA.QQ);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(ActionDetailsInforActivity.this, getString(R.string.authorize_fail), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(ActionDetailsInforActivity.this, getString(R.string.authorize_cancel), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Shows the given message in a dialog that an outside touch does not close; its cancel button
     * or back does.
     */
    protected void showLoadPWErrorDialog(String message) {
        final AlertDialog dialog = new AlertDialog.Builder(ActionDetailsInforActivity.this, R.style.CustomDialog)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_gesture_resetpw);
        TextView contentTextView = (TextView) window.findViewById(R.id.baseact_tv_dialog);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        contentTextView.setText(message);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Last platform chosen in the share sheet; 0 until the first tap and not reset afterwards.
     */
    private int OauthVerifyTag = 0;

    /**
     * 在底部显示全屏分享弹窗
     */
    private void getPopupwindow(View view) {
        // Full screen and focusable through the constructor's last argument, so it takes key
        // events and back can dismiss it.
        mSharePopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mSharePopupwindow.setOutsideTouchable(true);
        // An empty background is set so outside touches and back can dismiss the sheet.
        mSharePopupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown from the decor view at the bottom with no offset.
        mSharePopupwindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取statusbar高度
     */
    public int getStatusBarHeight() {
        // Returns 0 when the platform has no status_bar_height dimen, since getIdentifier gives 0
        // for an unknown name.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so share and authorization callbacks can be
        // delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
