/*
 * Runs a guide overlay as an Android Service. Each start reads an orgId extra and replaces any
 * current GuideLayout with a new one built on the application context, given that orgId and told
 * to sendMessage. Both onDestroy and onUnbind send the same BroadcastOrderManager broadcast, then
 * stop the layout's animator and remove its child views. The two startAnimation methods are
 * standalone helpers that slide a given view sideways and back.
 */
package com.sollaza.businesscontrol.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sollaza.businesscontrol.appwidget.GuideLayout;
import com.sollaza.businesscontrol.broadcast.BroadcastOrderManager;

/**
 * 悬浮窗口服务
 */
public class FloatViewService extends Service {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mViewShowLayout;
    private View mViewClick;
    private View mViewShow;
    private boolean showFlag;// 显示标分

    /**
     * orgId from the most recent start intent; it is handed to each GuideLayout this service
     * creates.
     */
    private String mOrgId;

    private GuideLayout mGuideLayout;//引导图

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A restarted sticky service can receive a null intent; in that case the current layout is
        // left as it is.
        if (intent == null) {
            return;
        }
        mOrgId = intent.getStringExtra("orgId");
        createFloatView();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void createFloatView() {
        // Each start replaces the previous layout, so its animator is stopped and its children are
        // removed before the reference is overwritten.
        if (mGuideLayout != null) {
            mGuideLayout.hideAnimator();
            mGuideLayout.removeAllViews();
        }
        mGuideLayout = new GuideLayout(getApplication());
        mGuideLayout.setOrgId(mOrgId);
        mGuideLayout.sendMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast is sent before the null check, so it goes out even when no layout was ever
        // created.
        BroadcastOrderManager.getInstance().sendBroadcast(FloatViewService.this, "floatViewService", "floatViewServiceKey", 200);
        if (mGuideLayout != null) {
            mGuideLayout.hideAnimator();
            mGuideLayout.removeAllViews();
            mGuideLayout = null;
            System.gc();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BroadcastOrderManager.getInstance().sendBroadcast(FloatViewService.this, "floatViewService", "floatViewServiceKey", 200);
        if (mGuideLayout != null) {
            mGuideLayout.hideAnimator();
            mGuideLayout.removeAllViews();
            mGuideLayout = null;
            System.gc();
        }
        return super.onUnbind(intent);
    }

    public void startAnimation(View targetView) {
        // Moves the view one view-width to the right and back. Two repeats in REVERSE mode make
        // three 2000 ms passes: out, back, then out again.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                targetView.getWidth(),
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(2);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        targetView.setAnimation(translateAnimation);
        targetView.startAnimation(translateAnimation);
    }

    public void startAnimation(View targetView, boolean left) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                800f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(2);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        targetView.setAnimation(translateAnimation);
        targetView.startAnimation(translateAnimation);
    }


}
