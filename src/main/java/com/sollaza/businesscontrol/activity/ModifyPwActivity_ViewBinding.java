/*
 * Binds the password-change screen's title bar, three password input fields and submit button into
 * the fields of a ModifyPwActivity, then clears them again. The constructor looks up each view in
 * the given source view by resource id and casts it to the expected widget type. ButterKnife's
 * Utils raises an error that names the field if a view is missing or has the wrong type. unbind
 * may run only once, and after it the target is released.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

@SuppressWarnings("ALL")
public class ModifyPwActivity_ViewBinding<T extends ModifyPwActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPwActivity_ViewBinding(T target, View source) {
    // Kept so that unbind can reach the same activity later and can tell whether it has already
    // run.
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mEdtInputOriginalPwd = Utils.findRequiredViewAsType(source, R.id.edt_input_original_pwd, "field 'mEdtInputOriginalPwd'", EditText.class);
    target.mEdtInputNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_input_new_pwd, "field 'mEdtInputNewPwd'", EditText.class);
    target.mEdtInputEnterPwd = Utils.findRequiredViewAsType(source, R.id.edt_input_enter_pwd, "field 'mEdtInputEnterPwd'", EditText.class);
    target.mBtnConfirmSubmit = Utils.findRequiredViewAsType(source, R.id.btn_confirm_submit, "field 'mBtnConfirmSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the reference already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEdtInputOriginalPwd = null;
    target.mEdtInputNewPwd = null;
    target.mEdtInputEnterPwd = null;
    target.mBtnConfirmSubmit = null;

    // Dropping the reference lets the activity be garbage collected and marks this binding as
    // cleared for the check above.
    this.target = null;
  }
}
