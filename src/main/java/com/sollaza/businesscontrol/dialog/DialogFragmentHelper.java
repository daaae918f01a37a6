/*
 * Builds common AlertDialogs, confirm boxes and an item list, and shows them inside
 * CommonDialogFragment under one shared tag. Every public confirm variant funnels into confirm,
 * and the variants differ only in title, button labels, whether a negative button exists and which
 * listener style gets the result. Builders are lambdas that the fragment runs later, so captured
 * arguments are used when the dialog is created, not when these methods are called.
 */
package com.sollaza.businesscontrol.dialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.sollaza.businesscontrol.R;

/**
 * 常用对话框（确认框、列表框），以 CommonDialogFragment 显示。
 * 结果回调的 Integer：确认框为按钮（DialogInterface.BUTTON_POSITIVE），列表框为所选下标。
 */
public class DialogFragmentHelper {
    /**
     * The same tag is used for every dialog shown by this class.
     */
    private static final String TAG = DialogFragmentHelper.class.getSimpleName();

    /** 确认框：确定、取消两个按钮，确定时回调 resultListener */
    public static void showConfirmDialog(FragmentManager fm, String message, IDialogResultListener<Integer> resultListener,
                                         boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // No title and default labels, with a cancel button. Because no IDialogCancelListener is
        // passed, the negative button only closes the dialog.
        confirm(fm, null, message, null, null, true, resultListener, null, cancelable, cancelListener);
    }

    /** 只有确定按钮的确认框 */
    public static void showConfirmHideCancel(FragmentManager fm, String title, String message, IDialogResultListener<Integer> resultListener,
                                             boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // showCancel is false, so the dialog can be left only through the positive button or, if
        // cancelable, by back or an outside touch.
        confirm(fm, title, message, null, null, false, resultListener, null, cancelable, cancelListener);
    }

    /** 确认框：确定回调 onDataResult，取消按钮回调 onCancel */
    public static void showConfirmDialogCancel(FragmentManager fm, String message, IDialogCancelListener<Integer> listener,
                                               boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // listener gets onDataResult from the positive button and onCancel from the negative one.
        // Back or outside cancellation goes to cancelListener instead.
        confirm(fm, null, message, null, null, true, null, listener, cancelable, cancelListener);
    }

    public static void showConfirmDialogCancel(FragmentManager fm, String title, String message, IDialogCancelListener<Integer> listener,
                                               boolean cancelable, CommonDialogFragment.OnDialogCancelListener cancelListener) {
        confirm(fm, title, message, null, null, true, null, listener, cancelable, cancelListener);
    }

    /** 按钮文字由调用方给出的确认框 */
    public static void showConfirmDialogCancel(FragmentManager fm, String positive, String negative, String message,
                                               IDialogCancelListener<Integer> listener, boolean cancelable,
                                               CommonDialogFragment.OnDialogCancelListener cancelListener) {
        // positive and negative may be null; confirm then falls back to the default label
        // resources.
        confirm(fm, null, message, positive, negative, true, null, listener, cancelable, cancelListener);
    }

    /** 列表框：点击一项时回调其下标 */
    public static void showListDialog(FragmentManager fm, final String title, final String[] items,
                                      final IDialogResultListener<Integer> resultListener, boolean cancelable) {
        // The cancel callback is null, so cancelling the list reports nothing. resultListener must
        // be non-null, or tapping an item throws.
        CommonDialogFragment.newInstance(context -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setItems(items, (dialog, which) -> resultListener.onDataResult(which));
            // A null or empty title leaves the dialog without a title.
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            return builder.create();
        }, cancelable, null).show(fm, TAG);
    }

    private static void confirm(FragmentManager fm, final String title, final String message, final String positive, final String negative,
                                final boolean showCancel, final IDialogResultListener<Integer> resultListener,
                                final IDialogCancelListener<Integer> cancelResultListener, boolean cancelable,
                                CommonDialogFragment.OnDialogCancelListener cancelListener) {
        CommonDialogFragment.newInstance(context -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // which is DialogInterface.BUTTON_POSITIVE (-1) here, so result listeners receive -1,
            // not an index.
            builder.setPositiveButton(positive != null ? positive : context.getString(R.string.msg_enter), (dialog, which) -> {
                // Each non-null listener is called, resultListener first.
                if (resultListener != null) {
                    resultListener.onDataResult(which);
                }
                if (cancelResultListener != null) {
                    cancelResultListener.onDataResult(which);
                }
            });
            // Without a negative button, cancelResultListener.onCancel can never be called.
            if (showCancel) {
                // Tapping this dismisses rather than cancels, so the fragment's cancelListener is
                // not called; only cancelResultListener hears it.
                builder.setNegativeButton(negative != null ? negative : context.getString(R.string.cancel), (dialog, which) -> {
                    if (cancelResultListener != null) {
                        cancelResultListener.onCancel();
                    }
                });
            }
            return builder.create();
        }, cancelable, cancelListener).show(fm, TAG);
    }
}
