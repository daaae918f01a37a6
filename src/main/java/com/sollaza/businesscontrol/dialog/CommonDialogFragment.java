/*
 * A DialogFragment that shows whatever Dialog a caller-supplied factory builds. Callers keep
 * dialog construction in a lambda, while the fragment handles showing the dialog and its
 * lifecycle. newInstance stores the factory and the cancel callback in plain fields, so they live
 * only on the instance created there.
 */
package com.sollaza.businesscontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * 显示由 OnCallDialog 创建的对话框的 DialogFragment；按返回键或点击外部取消时回调 OnDialogCancelListener。
 */
public class CommonDialogFragment extends DialogFragment {

    public interface OnDialogCancelListener {
        void onCancel();
    }

    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    /**
     * Neither field is saved in the arguments bundle, so both are lost whenever the instance is
     * not the one newInstance created.
     */
    private OnCallDialog mOnCallDialog;
    private OnDialogCancelListener mCancelListener;

    public static CommonDialogFragment newInstance(OnCallDialog callDialog, boolean cancelable, OnDialogCancelListener cancelListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        // When false, back presses and outside touches do not cancel, so cancelListener is never
        // reached that way.
        fragment.setCancelable(cancelable);
        fragment.mOnCallDialog = callDialog;
        fragment.mCancelListener = cancelListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mOnCallDialog == null) {
            // 系统重建的实例没有回调，直接关闭
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // The factory gets the hosting activity as its context and is called each time this
        // fragment creates its dialog.
        return mOnCallDialog.getDialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Fires only on cancellation (back, outside touch or cancel()). AlertDialog buttons
        // dismiss the dialog rather than cancel it, so they do not reach this listener.
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }
}
