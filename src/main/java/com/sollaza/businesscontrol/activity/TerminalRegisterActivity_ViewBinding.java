/*
 * Binds the views of the terminal registration layout into fields of a TerminalRegisterActivity
 * and later releases them. The constructor looks up each field from a root view by resource id and
 * casts it to the field's widget type. unbind sets every one of those fields back to null and then
 * drops its own reference to the activity. Calls must come in that order, construction on the UI
 * thread after the layout is inflated and then one unbind, because a second unbind throws.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * The type parameter lets the same binding serve any subclass of the activity. Implementing
 * Unbinder lets the caller keep this object and call unbind when the screen is torn down.
 */
public class TerminalRegisterActivity_ViewBinding<T extends TerminalRegisterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * source is the root view that is searched. Each lookup throws if the id is absent or the view
   * is not the expected type, and the quoted field name is used in that error message.
   */
  @UiThread
  public TerminalRegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The three title-bar text views come first, followed by the scroll container and the main
    // linear layout that hold the form.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mLlMainView = Utils.findRequiredViewAsType(source, R.id.ll_mainview, "field 'mLlMainView'", LinearLayout.class);
    // Each form row is bound as its input or display view followed by its icon or clear-icon
    // ImageView. The widget class passed to each lookup must match the declared type of the field
    // it fills.
    target.mItemEtTerminalName = Utils.findRequiredViewAsType(source, R.id.input_item_et_terminal_name, "field 'mItemEtTerminalName'", EditText.class);
    target.mItemImgTerminalName = Utils.findRequiredViewAsType(source, R.id.input_item_img_terminal_name, "field 'mItemImgTerminalName'", ImageView.class);
    target.mItemImgTerminalNameDel = Utils.findRequiredViewAsType(source, R.id.input_item_img_terminal_name_del, "field 'mItemImgTerminalNameDel'", ImageView.class);
    target.mItemEtDistrict = Utils.findRequiredViewAsType(source, R.id.input_item_et_district, "field 'mItemEtDistrict'", TextView.class);
    target.mItemImgDistrict = Utils.findRequiredViewAsType(source, R.id.input_item_img_district, "field 'mItemImgDistrict'", ImageView.class);
    target.mItemEtType = Utils.findRequiredViewAsType(source, R.id.input_item_et_type, "field 'mItemEtType'", TextView.class);
    target.mItemImgType = Utils.findRequiredViewAsType(source, R.id.input_item_img_type, "field 'mItemImgType'", ImageView.class);
    target.mItemEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_item_et_phone_number, "field 'mItemEtPhoneNumber'", EditText.class);
    target.mItemTvPhoneNumberCode = Utils.findRequiredViewAsType(source, R.id.input_item_tv_phone_number_code, "field 'mItemTvPhoneNumberCode'", TextView.class);
    target.mItemImgPhoneNumberDel = Utils.findRequiredViewAsType(source, R.id.input_item_et_phone_number_del, "field 'mItemImgPhoneNumberDel'", ImageView.class);
    target.mItemTvIdentifyingCode = Utils.findRequiredViewAsType(source, R.id.input_item_tv_identifying_code, "field 'mItemTvIdentifyingCode'", TextView.class);
    target.mItemEtIdentifyingCode = Utils.findRequiredViewAsType(source, R.id.input_item_et_identifying_code, "field 'mItemEtIdentifyingCode'", EditText.class);
    target.mItemEtIdentifyingCodeDel = Utils.findRequiredViewAsType(source, R.id.input_item_et_identifying_code_del, "field 'mItemEtIdentifyingCodeDel'", ImageView.class);
    target.mItemEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.input_item_et_login_pwd, "field 'mItemEtLoginPwd'", EditText.class);
    target.mItemEtLoginPwdDel = Utils.findRequiredViewAsType(source, R.id.input_item_et_login_pwd_del, "field 'mItemEtLoginPwdDel'", ImageView.class);
    target.mItemEtEnterPwd = Utils.findRequiredViewAsType(source, R.id.input_item_et_enter_pwd, "field 'mItemEtEnterPwd'", EditText.class);
    target.mItemEtEnterPwdDel = Utils.findRequiredViewAsType(source, R.id.input_item_et_enter_pwd_del, "field 'mItemEtEnterPwdDel'", ImageView.class);
    target.mItemTvRecommend = Utils.findRequiredViewAsType(source, R.id.input_item_tv_recommend, "field 'mItemTvRecommend'", TextView.class);
    target.mItemImgRecommend = Utils.findRequiredViewAsType(source, R.id.input_item_img_recommend, "field 'mItemImgRecommend'", ImageView.class);
    // The lookups run in sequence, so if one throws, the fields assigned before it stay set and
    // the ones after it stay unassigned.
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.terminal_btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  /**
   * Clears every field the constructor assigned, so the activity no longer refers to these views
   * after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, or against unbinding after the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mScrollView = null;
    target.mLlMainView = null;
    target.mItemEtTerminalName = null;
    target.mItemImgTerminalName = null;
    target.mItemImgTerminalNameDel = null;
    target.mItemEtDistrict = null;
    target.mItemImgDistrict = null;
    target.mItemEtType = null;
    target.mItemImgType = null;
    target.mItemEtPhoneNumber = null;
    target.mItemTvPhoneNumberCode = null;
    target.mItemImgPhoneNumberDel = null;
    target.mItemTvIdentifyingCode = null;
    target.mItemEtIdentifyingCode = null;
    target.mItemEtIdentifyingCodeDel = null;
    target.mItemEtLoginPwd = null;
    target.mItemEtLoginPwdDel = null;
    target.mItemEtEnterPwd = null;
    target.mItemEtEnterPwdDel = null;
    target.mItemTvRecommend = null;
    target.mItemImgRecommend = null;
    target.mBtnSubmit = null;

    // Nulling the reference is what makes any later unbind call fail at the guard above.
    this.target = null;
  }
}
