/*
 * Shows short toasts; every overload ends in the (Context, String) form, after reordering its
 * arguments or resolving a string resource id.
 */
package com.sollaza.businesscontrol.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 Toast 提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg, Context context) {
        showToast(context, msg);
    }

    public static void showToast(Context context, int resId) {
        // A resource id with no string behind it makes getString throw
        // Resources.NotFoundException.
        showToast(context, context.getString(resId));
    }

    public static void showToast(int resId, Context context) {
        showToast(context, resId);
    }
}
