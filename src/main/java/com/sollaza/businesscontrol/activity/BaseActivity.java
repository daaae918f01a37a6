/*
 * Base class for the app's screens. onCreate stores the activity as mContext, shows a toast when
 * Util reports no network, calls the setBaseView hook, then configures the shared ImageLoader.
 * setContentView is overridden so the status bar color is applied whenever a subclass sets its
 * layout. It also gives subclasses helpers for SharedPreferences-backed request caching, a
 * full-screen progress popup, keyboard control, a generic popup and analytics page tracking.
 * Subclasses must call super.onCreate before using mContext, because mContext stays null until
 * then.
 */
package com.sollaza.businesscontrol.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.StatusBarUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BaseActivity extends AppCompatActivity implements PopupWindow.OnDismissListener {
    /**
     * Set to this activity in onCreate. The preference helpers and popups use it, so they only
     * work after onCreate.
     */
    public Context mContext;

    private PopupWindow  popupWindowPrograss;

    public void inite(){};
    /**
     * This no-argument method is an overload, not an override of the platform's findViewById(int).
     */
    public void findViewById(){};
    public void setListner(){};

    //获取请求过的数据
    public String getReqResult(String modleString){

        // modleString is used directly as the SharedPreferences key under which setReqResult
        // stored the value.
        return  SharePreferenceUtil.getString(mContext,modleString);
    }

    //保存请求过的数据
    public void setReqResult(String modleString,String valueString){

        SharePreferenceUtil.setString(mContext,modleString,valueString);
    }

    //获取用户类型
    public String getUserType(){

        // Uses the application context with the fixed key "usertype", so it does not depend on
        // mContext being set.
        return  SharePreferenceUtil.getString(getApplicationContext(),"usertype");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The missing network only triggers a toast, and creation continues normally.
        if(!Util.getNetWorkState(mContext)){
            ToastUtil.showToast(getString(R.string.network_msg),mContext);
        }
        setBaseView();
        // Runs on every activity creation and initializes the process-wide ImageLoader singleton
        // with the configuration below.
        initImageLoader(mContext);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The color is applied after super.setContentView, so it follows each layout a subclass
        // sets.
        setStatusBar();
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.status_bar_color_default));
    }

    /**
     * Hook called from onCreate before the image loader is set up. It does nothing by default.
     */
    public void setBaseView() {

    }

    /**
     * 显示加载框
     * @param mainLayout
     */
    public void showPopPrograss(View mainLayout) {
        // Each call dismisses any earlier popup before building a new one in the field, so
        // dismisPopPrograss closes the only one shown.
        dismisPopPrograss();
        // Full-screen and focusable, so the progress popup covers the layout and takes input while
        // it is shown.
        View pop_view=LayoutInflater.from(mContext).inflate(R.layout.pop_prograsslayout, null);
        popupWindowPrograss=new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPrograss.setFocusable(true);
        popupWindowPrograss.setBackgroundDrawable(new BitmapDrawable());
        popupWindowPrograss.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏加载框
     */
    public void dismisPopPrograss(){
        // Does nothing before the first showPopPrograss. After dismissal the field still refers to
        // the dismissed window.
        if (popupWindowPrograss != null) {
            popupWindowPrograss.dismiss();
        }
    }

    /**
     * 点击别处，收起键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that no view consumed. With a focused view it hides the
        // keyboard and returns whether it was hidden, instead of the default handling.
        boolean hideSoftInputFromWindow;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            hideSoftInputFromWindow = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            hideSoftInputFromWindow = super.onTouchEvent(event);
        }

        return hideSoftInputFromWindow;
    }

    /**
     * 主动关闭键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // The whole softInputMode value is compared with the hidden-state constant. Nothing
        // happens when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 主动关闭键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works with any view attached to this window, since only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 主动弹出键盘
     */
    public void showSoftInputView(View editView) {
        // Shows the keyboard for editView only when the window's soft input mode equals the hidden
        // state and some view has focus.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editView, 0);
        }
    }


    public void initImageLoader(Context context) {
        // The disk cache lives in the "BusinessControl/Cache" directory returned by StorageUtils
        // for this context.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "BusinessControl/Cache");

        // Uses three loader threads below normal priority and weak references for the memory
        // cache. Only one decoded size per image is held, files are named by MD5, and the disk
        // cache is unlimited. LIFO ordering loads the most recently requested images first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(
                        new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .build();

        ImageLoader.getInstance().init(configuration);

    }


    /**
     * 显示PopupWindow
     **/
    private PopupWindow mPopupWindow;

    /**
     * Inflates the layout into a full-size focusable popup shown as a drop-down below viewContent.
     * Its dismissal is routed to onDismiss, and the inflated view is returned so the caller can
     * find its children. Each call replaces mPopupWindow, so onDismissPopupWindow closes only the
     * latest popup.
     */
    public View showPopupWindow(int layout, View viewContent) {
        View view = View.inflate(mContext, layout, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(viewContent);
        mPopupWindow.setOnDismissListener(this);
        return view;
    }

    /** popupWindow消失 **/
    public void onDismissPopupWindow() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    /**
     * No-op dismissal callback for popups from showPopupWindow. Subclasses override it to react
     * when a popup closes.
     */
    @Override
    public void onDismiss() {

    }


    /**
     * 获取正在运行的activity 名称
     * @return
     */
    public String getRunningActivityName(){
        // Returns the class name of the top activity in the first running task reported by
        // ActivityManager.
        String contextString = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
        return contextString;
    }

    /**
     * 友盟统计 页面 onResume 方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity is excluded by comparing simple class names, so it is not recorded as a
        // page here.
        if (!this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            // The page start uses the task's top activity name, while onPause ends the page with
            // this class's fully qualified name.
            MobclickAgent.onPageStart(getRunningActivityName()); //统计页面
            MobclickAgent.onResume(mContext);
        }
    }


    /**
     * 友盟统计 页面 onPause 方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            MobclickAgent.onPageEnd(this.getClass().getName());
            MobclickAgent.onPause(mContext);
        }
    }


}
