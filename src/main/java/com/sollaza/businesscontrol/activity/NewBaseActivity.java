/*
 * Base for screens built from a layout id. It wires every click to the subclass's processClick.
 * getDialog builds a message dialog on the CustomDialog style with either one or two buttons, and
 * leaves its confirm button in mDialogEnter for callers that need it.
 */
package com.sollaza.businesscontrol.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.interfaces.IUiInterface;

/**
 * 界面基类：setContentView(getLayoutId()) 后依次调用 initView、initListener、initData，
 * 点击事件统一交给 processClick。
 */
public abstract class NewBaseActivity extends BaseActivity implements IUiInterface, View.OnClickListener {

    /** 提示框的确定按钮，getDialog 的重写版本也使用它 */
    public Button mDialogEnter;

    @Override
    public void setBaseView() {
        // The layout must be set before initView looks up views, and listeners are attached before
        // initData fills in content.
        setContentView(getLayoutId());
        initView();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Subclasses register this activity as the listener, so their clicks arrive in
        // processClick.
        processClick(v);
    }

    /**
     * 提示框：number 为 1 时显示确定和取消，否则只显示确定；两个按钮都关闭提示框
     */
    public void getDialog(String content, int number) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        // AlertDialog installs its own layout when it is first shown, so the custom layout is
        // placed on the window only after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_item);
        mDialogEnter = (Button) window.findViewById(R.id.btn_enter);
        Button mDialogCancel = (Button) window.findViewById(R.id.btn_cancel);
        View view = window.findViewById(R.id.dialog_view);
        // number 1 shows the cancel button and the dialog_view view. 0, 2 or any other value hides
        // both.
        int visibility = number == 1 ? View.VISIBLE : View.GONE;
        mDialogCancel.setVisibility(visibility);
        view.setVisibility(visibility);
        ((TextView) window.findViewById(R.id.baseact_tv_dialog)).setText(content);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // Both buttons only dismiss. A caller that wants an action on confirm replaces the
        // listener on mDialogEnter after this returns.
        mDialogEnter.setOnClickListener(dismiss);
        mDialogCancel.setOnClickListener(dismiss);
    }
}
