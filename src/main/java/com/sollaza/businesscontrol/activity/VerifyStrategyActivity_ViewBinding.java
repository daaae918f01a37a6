/*
 * Connects VerifyStrategyActivity's five view fields to the views in its layout and releases them
 * again. The constructor looks up each field in the source view by id and checks its type. It
 * fails, naming the quoted field, if a view is missing or has another type. unbind sets every
 * field and the stored target to null. A second call throws IllegalStateException because the
 * target is already cleared.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class VerifyStrategyActivity_ViewBinding<T extends VerifyStrategyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VerifyStrategyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mTvMsgVerification = Utils.findRequiredViewAsType(source, R.id.tv_msg_verification, "field 'mTvMsgVerification'", TextView.class);
    target.mTvEncryptedAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_encrypted_authentication, "field 'mTvEncryptedAuthentication'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mTvMsgVerification = null;
    target.mTvEncryptedAuthentication = null;

    this.target = null;
  }
}
