/*
 * Floating guide widget added to the WindowManager. The constructors inflate a popup layout, build
 * window parameters at the right screen edge about five eighths down, and wire the clicks. Tapping
 * the click strip slides the panel in or out by toggling showFlag. Tapping the panel either shows
 * a toast or opens CompanyActivity with orgId, depending on the stored usertype. sendMessage
 * attaches the view, and a local floatViewService broadcast hides it and unregisters the receiver.
 */
package com.sollaza.businesscontrol.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.CompanyActivity;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.socialize.utils.ContextUtil;

/**
 * 引导页
 */
public class GuideLayout extends FrameLayout {
    private Context context;
    /**
     * Panel state flipped on each click of the strip; false at start, so the first click runs the
     * slide-to-zero branch.
     */
    private boolean showFlag;
    private LinearLayout mLayoutShowView, mLayoutClickView;
    private WindowManager wManager;
    private WindowManager.LayoutParams wmParams;
    private BroadcastReceiver mGhideLayoutBroadcast;
    /**
     * True while this view is attached through sendMessage; showAnimator also sets it.
     */
    private boolean isAddView;
    private View mView;
    /**
     * Passed to CompanyActivity; null until setOrgId is called.
     */
    private String orgId;
    /**
     * Inflates the layout, prepares the window params and wires the clicks. The broadcast
     * receiver is set only by the one-argument constructor.
     */
    public GuideLayout(Context context, AttributeSet attrs, int defStyle) { // view
        super(context, attrs, defStyle);
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.home_popupwindow, this);
        getWindowManager(context);
        inintData(context, mView);
    }

    public GuideLayout(Context context) {
        this(context, null);
        this.context = context;
        registerBroadcast(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {// attributes
        this(context, attrs, 0);
    }

    /**
     * 通过注册广播，隐藏视图
     * @param context
     */
    private void registerBroadcast(Context context) {
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("floatViewService");
        mGhideLayoutBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without the int extra reads -1 and is ignored; any other value hides
                // the view.
                int orderType = intent.getIntExtra("floatViewServiceKey" ,-1);
                if (orderType != -1){
                    hideAnimator();
                }
            }
        };
        mBroadcastManager.registerReceiver(mGhideLayoutBroadcast, intentFilter);
    }

    private void  inintData(final Context context, View addView) {
        mLayoutShowView = (LinearLayout) addView.findViewById(R.id.show_view);
        mLayoutClickView = (LinearLayout) addView.findViewById(R.id.click_layout_view);
        // Measures the panel once with an unspecified width and an exact zero height, then hides
        // it.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.EXACTLY);
        mLayoutShowView.measure(width, height);
        mLayoutShowView.setVisibility(GONE);
        final ImageView mImgPhoto = (ImageView) addView.findViewById(R.id.home_click);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        mLayoutShowView.setVisibility(GONE);
        mLayoutClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is made visible before either animation, so it stays visible after
                // sliding out.
                mLayoutShowView.setVisibility(VISIBLE);
                // When showFlag is true the panel moves right by the full display width; otherwise
                // it returns to offset 0, and the gesture icon flips to match.
                if (showFlag){
                    mImgPhoto.setImageResource(R.drawable.icon_gesture_left);
                    ObjectAnimator.ofFloat(mLayoutShowView, "translationX",
                            wm.getDefaultDisplay().getWidth()).start();
                } else {
                    ValueAnimator.ofFloat(0.0f, 0.0f).setDuration(1000);
                    ObjectAnimator.ofFloat(mLayoutShowView, "translationX", 0).start();
                    mImgPhoto.setImageResource(R.drawable.icon_gesture_right);
                }
                showFlag = !showFlag;
            }
        });
        mLayoutShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUi();
            }
        });
    }

    //布局
    private void getWindowManager(Context context) {
        // The window service comes from the application context, not from the context passed in.
        this.wManager = ((WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = wManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        wmParams = new WindowManager.LayoutParams();
        wmParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        // 有悬浮窗权限时用TYPE_PHONE，否则用TYPE_TOAST
        PackageManager pm = context.getPackageManager();
        // The permission is checked for the package name from ContextUtil, not for the passed
        // context's package.
        String packname = ContextUtil.getPackageName();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                "android.permission.SYSTEM_ALERT_WINDOW", packname));
        if (permission) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // x is the display width and y is five eighths of the height in integer math, e.g. 1920 px
        // tall gives 960 + 240 = 1200.
        int sHeight = dm.heightPixels/2;
        wmParams.x = defaultDisplay.getWidth();
        wmParams.y =  sHeight + sHeight / 4;
        wmParams.format = 1;
        wmParams.flags = 8;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    private void startUi() {
        String str = SharePreferenceUtil.getString(context,"usertype");
        if ("2".equals(str)){//先显示提示框，目前没有跳转
            ToastUtil.showToast(context,context.getString(R.string.float_view_msg));
        }else{
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, as with a view
            // shown in its own window.
            Intent intent = new Intent(context, CompanyActivity.class);
            intent.putExtra("CompanyActivityOrgId",orgId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    public void showAnimator() {
        // Shows only the click strip; the panel keeps its own visibility.
        mLayoutClickView.setVisibility(VISIBLE);
        isAddView = true;
    }

    public void hideAnimator() {
        // Hides the inflated content, then unregisters the receiver; the catch logs a failed
        // unregister instead of throwing.
        mView.setVisibility(GONE);
        try {
            if (mGhideLayoutBroadcast != null){
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mGhideLayoutBroadcast);
            }
        }catch (Exception e){
            Log.e("unregisterReceiver", "unregisterReceiver error--" + e.getMessage());
        }
    }

    /**
     * Removes the view first if it is already attached, so addView never gets the same view twice.
     * Message 1 is handled on a later loop pass, after the view is added and isAddView is set.
     */
    public void sendMessage() {
        if (isAddView) {
            wManager.removeView(this);
            mHandler.removeMessages(1);
            isAddView = false;
        }
        mHandler.sendEmptyMessage(1);
        wManager.addView(this, wmParams);
        isAddView = true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; message 1
     * shows the click strip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    showAnimator();
                    break;
                default:
                    break;
            }
        }

    };

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
