/*
 * Callback for a dialog that either returns a typed result or is cancelled.
 */
package com.sollaza.businesscontrol.dialog;

public interface IDialogCancelListener<T> {
    void onDataResult(T result);
    void onCancel();
}
