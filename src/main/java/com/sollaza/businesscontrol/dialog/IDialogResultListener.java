/*
 * Callback for a dialog that hands back one typed result.
 */
package com.sollaza.businesscontrol.dialog;

public interface IDialogResultListener<T> {
    void onDataResult(T result);
}
