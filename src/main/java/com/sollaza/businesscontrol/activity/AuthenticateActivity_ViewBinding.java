/*
 * Sets the view fields of an AuthenticateActivity from a root view and clears them again. The
 * constructor looks up each of the six views by id, checks its type, and writes it into the
 * target's field. unbind nulls those fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class AuthenticateActivity_ViewBinding<T extends AuthenticateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthenticateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error text.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    target.mImgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'mImgDel'", ImageView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read once, so clearing the fields and then this.target leaves a null marker
    // that makes any later unbind fail fast.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEdtPassword = null;
    target.mImgDel = null;
    target.mBtnNext = null;

    this.target = null;
  }
}
