/*
 * ButterKnife binding for ModifyAddressActivity. The constructor looks up each annotated view in
 * the source view and assigns it to the matching activity field. unbind nulls those same fields
 * and drops the target, so it can run once; a second call throws IllegalStateException.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class ModifyAddressActivity_ViewBinding<T extends ModifyAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mTvTerminalName = Utils.findRequiredViewAsType(source, R.id.tv_terminal_name, "field 'mTvTerminalName'", TextView.class);
    target.mTvDistricts = Utils.findRequiredViewAsType(source, R.id.tv_districts, "field 'mTvDistricts'", TextView.class);
    target.mEdtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'mEdtAddress'", EditText.class);
    target.mImgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'mImgDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mTvTerminalName = null;
    target.mTvDistricts = null;
    target.mEdtAddress = null;
    target.mImgDel = null;

    // Clearing target last is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
