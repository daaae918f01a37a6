/*
 * Binds eight views of a GestureForgetPwActivity to its fields by looking each one up by id in the
 * given root view, and clears those fields again on unbind. The constructor fills every field at
 * once, and unbind can succeed only once, since a second call finds the target already null and
 * throws.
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

public class GestureForgetPwActivity_ViewBinding<T extends GestureForgetPwActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GestureForgetPwActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view has another
    // type; the quoted field name goes into that error message.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mEdtModifyPhone = Utils.findRequiredViewAsType(source, R.id.edt_modify_phone, "field 'mEdtModifyPhone'", EditText.class);
    target.mCheckModifyPhoneCode = Utils.findRequiredViewAsType(source, R.id.check_modify_phone_code, "field 'mCheckModifyPhoneCode'", CheckBox.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
    target.mBtnBinding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'mBtnBinding'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEdtModifyPhone = null;
    target.mCheckModifyPhoneCode = null;
    target.mEdtCode = null;
    target.mImgCode = null;
    target.mBtnBinding = null;

    // Dropping the target here is what makes a second unbind fail with IllegalStateException.
    this.target = null;
  }
}
