package com.sollaza.businesscontrol.appwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

/**
 * 底部弹出的两项菜单（布局popupwindow_two_item：TextView number1、number2），点击由调用者监听。
 * It holds its PopupWindow rather than extending it, so showAtLocation has only the View form
 * (the framework's IBinder form would make a call with findViewById's generic result ambiguous).
 */
public class MyPopupWindow {

    public TextView mTvNumber1;
    public TextView mTvNumber2;
    private final PopupWindow mPopupWindow;

    public MyPopupWindow(Activity activity) {
        View view = View.inflate(activity, R.layout.popupwindow_two_item, null);
        mTvNumber1 = (TextView) view.findViewById(R.id.number1);
        mTvNumber2 = (TextView) view.findViewById(R.id.number2);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
