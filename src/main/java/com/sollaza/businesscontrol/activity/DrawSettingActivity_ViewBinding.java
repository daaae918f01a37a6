/*
 * Binds views from a DrawSettingActivity layout into that activity's fields and later releases
 * them, following the Butter Knife Unbinder pattern. The constructor looks up each view by id
 * inside source and stores it on target. unbind clears every one of those fields and drops the
 * target reference. A binding can therefore be unbound only once.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class DrawSettingActivity_ViewBinding<T extends DrawSettingActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public DrawSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class; the quoted field name is the description used in that failure.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    // The title line is kept as a plain View, so it uses findRequiredView with no type check.
    target.mViewTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mViewTitleLine'");
    target.mTvDefHint = Utils.findRequiredViewAsType(source, R.id.tv_def_hint, "field 'mTvDefHint'", TextView.class);
    target.mLlDefTypeContent = Utils.findRequiredViewAsType(source, R.id.ll_def_type_content, "field 'mLlDefTypeContent'", LinearLayout.class);
    target.mLlDefTypeClick = Utils.findRequiredViewAsType(source, R.id.ll_def_type_click, "field 'mLlDefTypeClick'", LinearLayout.class);
    target.mTvDefState = Utils.findRequiredViewAsType(source, R.id.tv_def_state, "field 'mTvDefState'", TextView.class);
    target.mTvDefText = Utils.findRequiredViewAsType(source, R.id.tv_def_text, "field 'mTvDefText'", TextView.class);
    target.mImgDefIcon = Utils.findRequiredViewAsType(source, R.id.img_def_icon, "field 'mImgDefIcon'", ImageView.class);
    target.mImgDefBankIcon = Utils.findRequiredViewAsType(source, R.id.img_def_bank_icon, "field 'mImgDefBankIcon'", ImageView.class);
    target.mTvOtherReceiveType = Utils.findRequiredViewAsType(source, R.id.tv_other_receive_type, "field 'mTvOtherReceiveType'", TextView.class);
    target.mLlBankContent = Utils.findRequiredViewAsType(source, R.id.ll_bank_content, "field 'mLlBankContent'", LinearLayout.class);
    target.mImgBankIcon = Utils.findRequiredViewAsType(source, R.id.img_bank_icon, "field 'mImgBankIcon'", ImageView.class);
    target.mTvBankBindingState = Utils.findRequiredViewAsType(source, R.id.tv_bank_binding_state, "field 'mTvBankBindingState'", TextView.class);
    target.mLlWxContent = Utils.findRequiredViewAsType(source, R.id.ll_wx_content, "field 'mLlWxContent'", LinearLayout.class);
    target.mTvWxBindingState = Utils.findRequiredViewAsType(source, R.id.tv_wx_binding_state, "field 'mTvWxBindingState'", TextView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'mTvAgreement'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the activity give up its view references once the layout is gone.
    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mViewTitleLine = null;
    target.mTvDefHint = null;
    target.mLlDefTypeContent = null;
    target.mLlDefTypeClick = null;
    target.mTvDefState = null;
    target.mTvDefText = null;
    target.mImgDefIcon = null;
    target.mImgDefBankIcon = null;
    target.mTvOtherReceiveType = null;
    target.mLlBankContent = null;
    target.mImgBankIcon = null;
    target.mTvBankBindingState = null;
    target.mLlWxContent = null;
    target.mTvWxBindingState = null;
    target.mTvAgreement = null;

    this.target = null;
  }
}
