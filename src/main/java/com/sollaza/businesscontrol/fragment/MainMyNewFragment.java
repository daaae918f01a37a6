/*
 * Builds the account screen: each time the fragment resumes it fires separate network requests
 * that fill in the profile header, the unread-message and contact badges, points, the
 * followed-item total, the cart count and the payment status, and each callback writes straight
 * into its own view. Row clicks are routed by view id in processClick, and several target
 * activities are started for result on the host activity with request code 1. Between onStart and
 * onStop a certification broadcast rebuilds the underlined certification label and passes it to a
 * Handler that sets the text. The title bar switches between transparent and opaque on scroll, but
 * only after the first layout pass has attached the scroll listener.
 */
package com.sollaza.businesscontrol.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.AgreementActivity;
import com.sollaza.businesscontrol.activity.AttentionActiveActivity;
import com.sollaza.businesscontrol.activity.CertificateNextNewActivity;
import com.sollaza.businesscontrol.activity.ContactsActivity;
import com.sollaza.businesscontrol.activity.CountActivity;
import com.sollaza.businesscontrol.activity.GestureModifyPWActivity;
import com.sollaza.businesscontrol.activity.HelpListActivity;
import com.sollaza.businesscontrol.activity.MessageCenterActivity;
import com.sollaza.businesscontrol.activity.PersonSettingActivity;
import com.sollaza.businesscontrol.activity.PersondataActivity;
import com.sollaza.businesscontrol.activity.PointsActivity;
import com.sollaza.businesscontrol.activity.ShoppingCartActivity;
import com.sollaza.businesscontrol.activity.UserInfoActivity;
import com.sollaza.businesscontrol.appwidget.ObservableScrollView;
import com.sollaza.businesscontrol.bean.ActivityListBean;
import com.sollaza.businesscontrol.bean.AttentionProductBean;
import com.sollaza.businesscontrol.bean.BankCardInforBean;
import com.sollaza.businesscontrol.bean.CartCountBean;
import com.sollaza.businesscontrol.bean.MePointBean;
import com.sollaza.businesscontrol.bean.MessageDotsBean;
import com.sollaza.businesscontrol.bean.PersonBasDataBean;
import com.sollaza.businesscontrol.bean.UnreadMsgCountBean;
import com.sollaza.businesscontrol.bean.V3ActivityHistoryBean;
import com.sollaza.businesscontrol.dialog.DialogFragmentHelper;
import com.sollaza.businesscontrol.dialog.IDialogCancelListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The HandlerLeak suppression covers the anonymous Handler subclass held in mHandler, which keeps
 * an implicit reference to this fragment.
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class MainMyNewFragment extends BaseFragment implements ObservableScrollView.ScrollViewListener {

    private ImageView mPersonImageView;
    private TextView mNameTextView, mCompanyTextView, mCertificateTextView, mLeftTextView, mRightTextView, mCenterTextView, pointTextView, couponTextView, attentionTextView, mPayTextView;
    private Activity mContext;
    private LinearLayout mInformationLayout, mPointLayout, mCouponLayout, mAttentionLayout;
    private ImageView topImageView;
    private String userCompany;
    private RelativeLayout mTitleLaout, mShoppingLayout, mCountLayout, mCantactLayout, mHelpLayout, mPayLayout, mMsgLayout;
    private TextView mShoppingNumberTextView, mMsgNumberTextView;
    private ObservableScrollView scrollView;
    private View lineView;
    private FrameLayout mTopView;
    // The two heights are measured once, in the first global-layout callback. The window sizes are
    // raw display pixels read in initView.
    private int mTopViewHeight, mTitleLaoutHeight, window_width, window_height;
    public String mMyContactsDots;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private BroadcastReceiver mReceiver;
    private Date lastDate;
    private String outTime, passwordChange, mUserType, mImgPath, mUsername;
    // Each certification label starts and ends with a bracket. The underline span runs from index
    // 1 to length-1, so only the text inside the brackets is underlined. For example, "[已认证]" has
    // length 5, so the span 1..4 covers its three inner characters.
    private String USERNAME = "MyUserName", certificateNo = "[未认证]", certificateYes = "[已认证]", certificateIng = "[认证审核中]", certificateFail = "[认证失败]";
    private boolean gestureEnable;
    private int auth;
    private SpannableString certificateString;
    // Holds the last unread system-message count returned by initemsgNoticeTextView.
    public int mHomeMessageDots;
    // mSuccessCode is used as the Message.what value that mHandler reacts to.
    private int mSuccessCode = 200, mFailCode = 500;
    private boolean mTag;
    private int myContactsMsgNumber, mOrderMsgCount;
    private ImageView mCantactRedPoint;
    private ImageView mCantactArrowImg;

    // A Handler built without an explicit Looper binds to the looper of the thread that constructs
    // the fragment. It handles only mSuccessCode and applies whatever certificateString the
    // receiver stored last.
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == mSuccessCode) {
                mCertificateTextView.setText(certificateString);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart registers one receiver and the matching onStop unregisters it. This keeps
        // registrations balanced, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerMyReceiver();
    }

    // A new receiver object is created on every call and stored in mReceiver. onStop therefore
    // removes the one that was registered most recently.
    public void registerMyReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CERTIFICATE_BROADCAST");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -2 applies when the extra is missing. Only 0 (failed) and 1
                // (certified) produce a label; any other value leaves authText empty, so no
                // message is sent.
                int certificate = intent.getIntExtra("certificate", -2);
                String authText = "";
                android.os.Message msg = new android.os.Message();
                switch (certificate) {
                    case 0:
                        authText = certificateFail;
                        msg.what = mSuccessCode;
                        break;
                    case 1:
                        authText = certificateYes;
                        msg.what = mSuccessCode;
                        break;
                }
                if (!TextUtils.isEmpty(authText) && authText.length() > 0) {
                    certificateString = new SpannableString(authText);
                    // This uses the same bracket-inner underline as getAuth. The span is stored in
                    // the field before the message is posted, so handleMessage reads the new
                    // value.
                    certificateString.setSpan(new UnderlineSpan(), 1, authText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mHandler.sendMessage(msg);
                }
            }
        };
        // The receiver is registered through the host activity's context with the action filter
        // built above.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This relies on onStart having registered mReceiver for the same activity.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is refreshed on every resume, because the activities launched from this
        // screen can change the profile, messages, certification and payment data. All the
        // requests are asynchronous, so their callbacks can arrive in any order.
        reload();
        initeContactNoticeTextView();
        initemsgNoticeTextView();
        // Reads the certification state cached in preferences. A later broadcast can overwrite it
        // through mHandler.
        mCertificateTextView.setText(getAuth());
        setPoint();
        // User type "1" counts followed activities through the v3 follow list, and every other
        // type uses setAttention. Both paths end in getProductTotal, which adds the product count.
        if ("1".equals(SharePreferenceUtil.getString(mContext, "usertype"))) {
            getSaleFollowList();
        } else {
            setAttention();
        }
        getShoppingCartSum();
        getPayType();
    }

    @Override
    public int getLayoutId() {
        // mContext is assigned only here, so every method that uses it depends on getLayoutId
        // having run first.
        mContext = getActivity();
        return R.layout.fragment_main_my;
    }

    @Override
    public void initView() {
        topImageView = (ImageView) findViewById(R.id.top_image_view);
        mTitleLaout = (RelativeLayout) findViewById(R.id.title_view);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        mTopView = (FrameLayout) findViewById(R.id.top_layout);
        mCenterTextView = (TextView) findViewById(R.id.title_center);
        mLeftTextView = (TextView) findViewById(R.id.title_left);
        mRightTextView = (TextView) findViewById(R.id.title_right);
        mNameTextView = (TextView) findViewById(R.id.name_tv);
        mPersonImageView = (ImageView) findViewById(R.id.img_person);
        mInformationLayout = (LinearLayout) findViewById(R.id.personal_information_layout);
        mCertificateTextView = (TextView) findViewById(R.id.certification_tv);
        mCompanyTextView = (TextView) findViewById(R.id.company_tv);
        mPointLayout = (LinearLayout) findViewById(R.id.point_layout);
        pointTextView = (TextView) findViewById(R.id.point);
        mCouponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        couponTextView = (TextView) findViewById(R.id.coupon);
        mAttentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        attentionTextView = (TextView) findViewById(R.id.attention);
        mShoppingLayout = (RelativeLayout) findViewById(R.id.shopping_layout);
        lineView = findViewById(R.id.line_view);
        mCountLayout = (RelativeLayout) findViewById(R.id.count_layout);
        mCantactLayout = (RelativeLayout) findViewById(R.id.cantact_layout);
        mPayLayout = (RelativeLayout) findViewById(R.id.pay_layout);
        mMsgLayout = (RelativeLayout) findViewById(R.id.msg_layout);
        mHelpLayout = (RelativeLayout) findViewById(R.id.help_layout);
        mShoppingNumberTextView = (TextView) findViewById(R.id.shopping_number_tv);
        mCantactRedPoint = (ImageView) findViewById(R.id.cantact_red_point);
        mCantactArrowImg = (ImageView) findViewById(R.id.cantact_arrow_img);
        mPayTextView = (TextView) findViewById(R.id.pay_tv);
        mMsgNumberTextView = (TextView) findViewById(R.id.msg_number_tv);
        WindowManager manager = getActivity().getWindowManager();
        // These use the Display getWidth/getHeight calls, which report the full display size in
        // pixels.
        window_width = manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();
    }

    @Override
    public void initListener() {
        // All rows share this fragment as their click listener, and the clicks are dispatched by
        // view id in processClick.
        mLeftTextView.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mPersonImageView.setOnClickListener(this);
        mInformationLayout.setOnClickListener(this);
        mCertificateTextView.setOnClickListener(this);
        mPointLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mAttentionLayout.setOnClickListener(this);
        mShoppingLayout.setOnClickListener(this);
        mCountLayout.setOnClickListener(this);
        mCantactLayout.setOnClickListener(this);
        mPayLayout.setOnClickListener(this);
        mMsgLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        // Views report a height of 0 until they are laid out, so the measurement waits for the
        // first global layout.
        ViewTreeObserver vto = mTopView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the heights are measured only
                // once and later layouts do not re-attach the scroll listener.
                mTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mTopViewHeight = mTopView.getHeight();
                mTitleLaoutHeight = mTitleLaout.getHeight();
                // The scroll listener is attached only after the heights are known, so
                // onScrollChanged cannot run before measurement.
                scrollView.setScrollViewListener(MainMyNewFragment.this);
            }
        });
    }

    @Override
    public void initData() {
        topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        PhotoUtil.picassoLoadImg(mContext, topImageView, R.drawable.main_my_bgc);
        mCertificateTextView.setText(getAuth());
        userCompany = SharePreferenceUtil.getString(mContext, "orgName");
        // getResources throws when the fragment is not attached, which is why the company line is
        // guarded by isAdded.
        if (isAdded()) {
            mCompanyTextView.setText(getResources().getString(R.string.user_company) + userCompany);
        }
        mUserType = SharePreferenceUtil.getString(mContext, "usertype");
        // Only user type "3" sees the coupon row, the certification label, the cart row and its
        // divider; every other type has them removed from the layout.
        if (!mUserType.equals("3")) {
            mCouponLayout.setVisibility(View.GONE);
            mCertificateTextView.setVisibility(View.GONE);
            mShoppingLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 300 matches the one passed to requestPermissions in processClick for the
        // phone button.
        if (requestCode == 300) {  // call_phone
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked again before dialing, because ACTION_CALL in
                // callPhoneDialog needs CALL_PHONE to be actually granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callPhoneDialog();
                }
            } else {
                // An empty result array (an interrupted request) also ends up here, as a denial.
                ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
            }
        }
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:  //个人信息设置页面
                settingViewInfor();
                break;
            case R.id.shopping_layout:  // 我的购物车列表
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.title_right:  // 拨打电话
                // Runtime permissions exist from API 23. Below that, CALL_PHONE is granted at
                // install time, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callPhoneDialog();
                    } else {
                        // Calling the fragment's own requestPermissions delivers the answer to
                        // this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 300);
                    }
                } else {
                    callPhoneDialog();
                }
                break;
            case R.id.img_person:  // 个人头像和基本信息界面
                intoPersonadataActivity();
                break;
            case R.id.attention_layout:  // 我的关注列表
                Intent attentionIntent = new Intent(mContext, AttentionActiveActivity.class);
                // Calling startActivityForResult on the host activity delivers the result to the
                // activity's onActivityResult, not to this fragment's.
                mContext.startActivityForResult(attentionIntent, 1);
                break;
            case R.id.count_layout:
                Intent countIntent = new Intent(mContext, CountActivity.class);
                mContext.startActivity(countIntent);
                break;
            case R.id.cantact_layout:  // 联系人
                Intent cantactIntent = new Intent(mContext, ContactsActivity.class);
                mContext.startActivityForResult(cantactIntent, 1);
                break;
            case R.id.pay_layout:   // 支付信息
                // The destination is unknown until the payment info returns, so this click starts
                // a request instead of an activity.
                initPayType();
                break;
            case R.id.msg_layout:  // 消息中心
                Intent msgIntent = new Intent(mContext, MessageCenterActivity.class);
                mContext.startActivityForResult(msgIntent, 1);
                break;
            case R.id.help_layout:  // 帮助
                Intent helpIntent = new Intent(mContext, HelpListActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.personal_information_layout:  // 个人信息
                intoPersonadataActivity();
                break;
            case R.id.certification_tv:  // 证书信息
                Intent intent = new Intent(mContext, CertificateNextNewActivity.class);
                mContext.startActivityForResult(intent, 1);
                break;
            case R.id.point_layout:  // 积分详情
                // The points screen may first require the gesture password; see pointVerify.
                pointVerify();
                break;
            case R.id.coupon_layout:  //优惠券
                ToastUtil.showToast(mContext, getString(R.string.me_coupon_notice));
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话对话框
     */
    private void callPhoneDialog() {
        // On confirm, ACTION_CALL dials immediately without showing the dialer, which is why the
        // phone button checks CALL_PHONE first. Cancelling does nothing.
        DialogFragmentHelper.showConfirmDialogCancel(getChildFragmentManager(), mContext.getString(R.string.call_phone), new IDialogCancelListener<Integer>() {
            @Override
            public void onDataResult(Integer result) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        }, true, null);
    }

    /**
     * 跳转界面
     */
    private void intoPersonadataActivity() {
        Intent personalIntent = new Intent(mContext, PersondataActivity.class);
        // getActivity() is the same object stored in mContext, so the result also goes to the host
        // activity with request code 1.
        getActivity().startActivityForResult(personalIntent, 1);
    }

    /**
     * retrofit获取个人信息
     */
    public void reload() {
        // Errors are ignored, so on failure the header keeps whatever it showed before.
        RetrofitUtils.getApi(mContext).post("user", "basicInfo", new HashMap(), PersonBasDataBean.class, new RetrofitUtils.OnRetrofitErrorResponse<PersonBasDataBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void onNext(PersonBasDataBean toBean) {
                // When the bean is present, its data is used without a null check.
                if (toBean != null) {
                    PersonBasDataBean.DataBean data = toBean.getData();
                    mImgPath = data.getPortrait();
                    // The portrait, account name and display name are cached in preferences under
                    // "usericon", "acount" and the "MyUserName" key, for reads elsewhere.
                    SharePreferenceUtil.setString(mContext, "usericon", mImgPath);
                    PhotoUtil.picassoCircle(mContext, mPersonImageView, mImgPath, R.drawable.ic_mine_head_portrait);
                    mUsername = UiUtils.getText(data.getUserName());
                    mNameTextView.setText(mUsername);
                    SharePreferenceUtil.setString(mContext, "acount", UiUtils.getText(data.getLoginName()));
                    SharePreferenceUtil.setString(mContext, USERNAME, mUsername);
                }
            }
        });
    }

    /**
     * 根据支付信息跳转到协议界面或用户信息界面
     */
    public void initPayType() {
        // The row is disabled while the request is in flight so that repeated taps cannot open two
        // screens. It is re-enabled on both error and response.
        mPayLayout.setEnabled(false);
        RetrofitUtils.getApi(mContext).post("pay", "payInfo", new HashMap(), BankCardInforBean.class, new RetrofitUtils.OnRetrofitErrorResponse<BankCardInforBean>() {
            @Override
            public void onError() {
                mPayLayout.setEnabled(true);
            }

            @Override
            public void onNext(BankCardInforBean bankCardInforBean) {
                mPayLayout.setEnabled(true);
                // When the bean or its data is null, the row is re-enabled but no screen opens.
                if (bankCardInforBean != null && bankCardInforBean.getData() != null) {
                    String payType = bankCardInforBean.getData().getPayType();
                    Intent intent = new Intent();
                    // An empty payType means no payment method is bound yet, so the agreement
                    // screen opens; any value opens the user info screen.
                    if (TextUtils.isEmpty(payType)) {
                        //协议界面
                        intent.setClass(mContext, AgreementActivity.class);
                    } else {
                        intent.setClass(mContext, UserInfoActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 跳转到设置界面
     */
    private void settingViewInfor() {
        Intent intent = new Intent(mContext, PersonSettingActivity.class);
        mContext.startActivityForResult(intent, 1);
    }

    /**
     * 系统消息提醒
     */
    public void initemsgNoticeTextView() {
        RetrofitUtils.getApi(mContext).post("message", "v2", "unReadCount", new HashMap(), MessageDotsBean.class, new RetrofitUtils.OnRetrofitResponse<MessageDotsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MessageDotsBean toBean) {
                if (toBean != null) {
                    // The badge text is the count followed by a resource suffix. For example, a
                    // count of 3 becomes "3" plus the unread-message string.
                    mHomeMessageDots = toBean.getCount();
                    // A count of 0 hides the badge.
                    if (mHomeMessageDots != 0) {
                        // getResources needs an attached fragment. If it is detached, a nonzero
                        // count leaves the badge unchanged.
                        if (isAdded()) {
                            setDots(mMsgNumberTextView, mHomeMessageDots + getResources().getString(R.string.no_read_msg));
                        }
                    } else {
                        mMsgNumberTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 系统消息红点提醒
     *
     * @param view
     * @param number
     */
    private void setDots(TextView view, String number) {
        // The view is hidden only for empty text or the literal "0". Any other text, including a
        // count with a suffix, is shown exactly as passed.
        if (TextUtils.isEmpty(number) || "0".equals(number)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(number);
        }
    }

    /**
     * 联系人红点
     */
    public void initeContactNoticeTextView() {
        // Errors are not handled, so on failure the dot and the arrow keep their previous state.
        RetrofitUtils.getApi(mContext).post("im", "unreadMsgCount", new HashMap(), UnreadMsgCountBean.class, new RetrofitUtils.OnRetrofitResponse<UnreadMsgCountBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UnreadMsgCountBean toBean) {
                if (toBean != null && toBean.getData() != null) {
                    int totalNum = toBean.getData().getTotalNum();
                    // The red dot and the arrow are mutually exclusive: any unread total other
                    // than 0 shows the dot in place of the arrow.
                    if (totalNum != 0) {
                        mCantactRedPoint.setVisibility(View.VISIBLE);
                        mCantactArrowImg.setVisibility(View.GONE);
                    } else {
                        mCantactRedPoint.setVisibility(View.GONE);
                        mCantactArrowImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // Returns true when the stored activation time is less than 60 seconds before now. The time is
    // parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone.
    protected boolean outTime(String outTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            lastDate = df.parse(outTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date d = new Date();  //此处获取系统当前时间
        // Elapsed seconds, integer-divided. For example, stored 10:00:00 with now 10:00:45 gives
        // 45, which returns true; with now 10:01:30 it gives 90, which returns false. A stored
        // time in the future gives a negative span, which also returns true.
        long time = (d.getTime() - lastDate.getTime()) / (1000);
        Long timeSpan = new Long(time);
        int span = timeSpan.intValue();
        //激活时间在1分钟内？
        if (span < 60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 积分页面的跳转
     */
    private void pointVerify() {
        outTime = SharePreferenceUtil.getString(this.mContext, "gestureouttime");
        passwordChange = SharePreferenceUtil.getString(this.mContext, "gesturechange");
        gestureEnable = SharePreferenceUtil.getBoolean(this.mContext, "gestureenable");
        //激活时间在1分钟内
        if (!TextUtils.isEmpty(outTime) && outTime(outTime)) {
            //密码更改
            if (!TextUtils.isEmpty(passwordChange) && passwordChange.equals("1")) {
                Intent intent = new Intent(this.mContext, GestureModifyPWActivity.class);
                // The "IN" extra carries the value "in" to the gesture screen on both paths that
                // open it.
                intent.putExtra("IN", "in");
                mContext.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this.mContext, PointsActivity.class);
                mContext.startActivityForResult(intent, 1);
            }
        } else {
            //是否激活手势密码
            if (gestureEnable) {
                Intent intent = new Intent(this.mContext, GestureModifyPWActivity.class);
                intent.putExtra("IN", "in");
                mContext.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this.mContext, PointsActivity.class);
                mContext.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The change is binary, not a fade: at the top (y of 0 or less) the bar and title are
        // fully transparent, and scrolling by even one pixel makes both fully opaque.
        if (y <= 0) {
            mTitleLaout.setBackgroundColor(Color.argb(0, 35, 150, 250));
            mCenterTextView.setTextColor(Color.argb(0, 255, 255, 255));
        } else {
            mTitleLaout.setBackgroundColor(Color.argb(255, 35, 150, 250));
            mCenterTextView.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    // Maps the cached "auth" int to a label: -1 uncertified, 0 failed, 1 certified, 2 under
    // review. Any other value yields an empty SpannableString with no underline. The value read is
    // also kept in the auth field.
    private SpannableString getAuth() {
        String authText = "";
        auth = SharePreferenceUtil.getInt(mContext, "auth");
        switch (auth) {
            case -1:
                authText = certificateNo;
                break;
            case 0:
                authText = certificateFail;
                break;
            case 1:
                authText = certificateYes;
                break;
            case 2:
                authText = certificateIng;
                break;
        }
        SpannableString msp = new SpannableString(authText);
        if (!TextUtils.isEmpty(authText)) {
            msp.setSpan(new UnderlineSpan(), 1, authText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;

    }

    /**
     * 发送网络请求获取积分
     */
    private void setPoint() {
        // The flag is read before the request, and the callback checks the field when the response
        // arrives. While the gesture password is enabled, the points are masked as "***".
        gestureEnable = SharePreferenceUtil.getBoolean(this.mContext, "gestureenable");
        NetUtils.post(mContext, "/point", new HashMap<String, String>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                MePointBean toBean = GsonTools.changeGsonToBean(response, MePointBean.class);
                // The parsed bean and its data are used without null checks.
                MePointBean.DataBean data = toBean.getData();
                if (gestureEnable) {
                    pointTextView.setText("***");
                } else {
                    pointTextView.setText(data.getTotalPoint());
                }
            }
        });
    }

    /**
     * 关注的会议请求
     */
    private void setAttention() {
        Map<String, String> map = new HashMap<>();
        // The activity count from this response is passed into getProductTotal, so the attention
        // figure appears only after both requests succeed.
        NetUtils.post(mContext, "/activity/myFollowList", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                final ActivityListBean toBean = GsonTools.changeGsonToBean(response, ActivityListBean.class);
                // A null bean from this first request means the product request is never made and
                // the attention count is not updated.
                if (toBean != null) {
                    final int activityTotal = toBean.getTotal();
                    getProductTotal(activityTotal);
                }
            }
        });
    }

    private void getProductTotal(final int activityTotal) {
        Map<String, String> map = new HashMap<>();
        NetUtils.post(mContext, "/product/follow/list", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                AttentionProductBean toBean = GsonTools.changeGsonToBean(response, AttentionProductBean.class);
                if (toBean != null) {
                    int productTotal = toBean.getTotal();
                    // The evaluation runs left to right, so the two ints are added before the
                    // string concatenation. For example, 2 and 5 give "7", not "25".
                    attentionTextView.setText(activityTotal + productTotal + "");
                }
            }
        });
    }

    private void getSaleFollowList() {
        Map<String, String> map = new HashMap<>();
        // Asks for the first page ("0") with an empty keyword; only the response's total is used,
        // as the activity count.
        map.put("pageNumber", "0");
        map.put("keyword", "");
        RetrofitUtils.getApi(mContext).postUpdate("v3", "activity", "followList", map, V3ActivityHistoryBean.class, new RetrofitUtils.OnRetrofitResponse<V3ActivityHistoryBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(V3ActivityHistoryBean toBean) {
                if (toBean != null)
                    getProductTotal(toBean.getTotal());
            }
        });
    }

    /**
     * 获取购物车数量
     */
    private void getShoppingCartSum() {
        NetUtils.post(mContext, "/shopcart/sum", new HashMap<String, String>(), new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                CartCountBean bean = GsonTools.changeGsonToBean(response, CartCountBean.class);
                // The quantity string passes through UiUtils.getText before it is displayed.
                String mServerSum = bean.getQuantity();
                mShoppingNumberTextView.setText(UiUtils.getText(mServerSum));
            }
        });
    }

    /**
     * 获取支付信息
     */
    private void getPayType() {
        Map<String, String> map = new HashMap<>();
        // This fetches the same payment info as initPayType but only updates the row label,
        // without navigating.
        NetUtils.post(mContext, "/pay/payInfo", map, new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                BankCardInforBean bankCardInforBean = GsonTools.changeGsonToBean(response, BankCardInforBean.class);
                // isAdded is checked because getString throws on a detached fragment. A null bean,
                // null data or detachment leaves the label unchanged.
                if (bankCardInforBean == null || bankCardInforBean.getData() == null || !isAdded()) {
                    return;
                }
                String payType = bankCardInforBean.getData().getPayType();
                // As in initPayType, an empty payType counts as unbound, and any value shows the
                // bound text.
                if (TextUtils.isEmpty(payType)) {
                    mPayTextView.setText(getString(R.string.certificate_PayType));
                } else {
                    mPayTextView.setText(getString(R.string.pay_info_binding));
                }
            }
        });
    }
}
