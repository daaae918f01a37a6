/*
 * Connects ForgetPwActivity's @BindView fields to real views. The constructor looks up each id in
 * the source view and stores the result in the matching field of the target. unbind clears those
 * fields. ButterKnife.bind creates this object, and unbind may run only once, because a second
 * call finds target null and throws.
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

/**
 * T is bounded by ForgetPwActivity so the same binding also serves subclasses of the activity.
 */
public class ForgetPwActivity_ViewBinding<T extends ForgetPwActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPwActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name appears in that error message.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mEtAcountediteId = Utils.findRequiredViewAsType(source, R.id.acountedite_id, "field 'mEtAcountediteId'", EditText.class);
    target.mImgAcountediteIdDel = Utils.findRequiredViewAsType(source, R.id.acountedite_id_del, "field 'mImgAcountediteIdDel'", ImageView.class);
    target.mCheckSureBtnId = Utils.findRequiredViewAsType(source, R.id.sure_btn_id, "field 'mCheckSureBtnId'", CheckBox.class);
    target.mEtTestediteId = Utils.findRequiredViewAsType(source, R.id.testedite_id, "field 'mEtTestediteId'", EditText.class);
    target.mImgTestediteIdDel = Utils.findRequiredViewAsType(source, R.id.testedite_id_del, "field 'mImgTestediteIdDel'", ImageView.class);
    target.mEtPwediteId = Utils.findRequiredViewAsType(source, R.id.pwedite_id, "field 'mEtPwediteId'", EditText.class);
    target.mImgPwediteIdDel = Utils.findRequiredViewAsType(source, R.id.pwedite_id_del, "field 'mImgPwediteIdDel'", ImageView.class);
    target.mEtSurepwediteId = Utils.findRequiredViewAsType(source, R.id.surepwedite_id, "field 'mEtSurepwediteId'", EditText.class);
    target.mImgSurepwediteIdDel = Utils.findRequiredViewAsType(source, R.id.surepwedite_id_del, "field 'mImgSurepwediteIdDel'", ImageView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.button_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEtAcountediteId = null;
    target.mImgAcountediteIdDel = null;
    target.mCheckSureBtnId = null;
    target.mEtTestediteId = null;
    target.mImgTestediteIdDel = null;
    target.mEtPwediteId = null;
    target.mImgPwediteIdDel = null;
    target.mEtSurepwediteId = null;
    target.mImgSurepwediteIdDel = null;
    target.mBtnSure = null;

    // Clearing target makes this binding single-use: any later unbind call hits the
    // IllegalStateException above.
    this.target = null;
  }
}
