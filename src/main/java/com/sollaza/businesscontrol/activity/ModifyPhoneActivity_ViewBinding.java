/*
 * ButterKnife binding for ModifyPhoneActivity. The constructor looks up the nine annotated views
 * in the source view and assigns them to the activity's fields, including the code checkbox that
 * the countdown timer updates. unbind clears the same fields and then the target. Because target
 * is cleared at the end, a second unbind throws IllegalStateException.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class ModifyPhoneActivity_ViewBinding<T extends ModifyPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mEdtModifyPhone = Utils.findRequiredViewAsType(source, R.id.edt_modify_phone, "field 'mEdtModifyPhone'", EditText.class);
    target.mImgModifyPhone = Utils.findRequiredViewAsType(source, R.id.img_modify_phone, "field 'mImgModifyPhone'", ImageView.class);
    target.mCheckModifyPhoneCode = Utils.findRequiredViewAsType(source, R.id.check_modify_phone_code, "field 'mCheckModifyPhoneCode'", CheckBox.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message. A layout lacking any of these views therefore fails at bind time rather than at
    // first use.
    target.mBtnBinding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'mBtnBinding'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise be a silent no-op on already-null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEdtModifyPhone = null;
    target.mImgModifyPhone = null;
    target.mCheckModifyPhoneCode = null;
    target.mEdtCode = null;
    target.mImgCode = null;
    target.mBtnBinding = null;

    this.target = null;
  }
}
