/*
 * Lets callers show a wait progress dialog, plain or with a message string or resource, and hide
 * it again.
 */
package com.sollaza.businesscontrol.interfaces;

import android.app.ProgressDialog;

public interface IDialogControl {
    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(String message);

    ProgressDialog showWaitDialog(int resId);

    void hideWaitDialog();
}
