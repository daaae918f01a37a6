/*
 * Copies the views of ModifyPhoneNextActivity into its fields by id and clears them again on
 * unbind, following the ButterKnife binding pattern. The constructor must run before the activity
 * reads any of these fields, and unbind may run only once.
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

public class ModifyPhoneNextActivity_ViewBinding<T extends ModifyPhoneNextActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ModifyPhoneNextActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Every lookup is required: ButterKnife's findRequiredViewAsType throws if the id is
		// missing from the layout or the view has another type, and the quoted field name appears
		// in the message.
		target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
		target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
		target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
		target.mEdtModifyPhone = Utils.findRequiredViewAsType(source, R.id.edt_modify_phone, "field 'mEdtModifyPhone'", EditText.class);
		target.mImgModifyPhone = Utils.findRequiredViewAsType(source, R.id.img_modify_phone, "field 'mImgModifyPhone'", ImageView.class);
		target.mCheckModifyPhoneCode = Utils.findRequiredViewAsType(source, R.id.check_modify_phone_code, "field 'mCheckModifyPhoneCode'", CheckBox.class);
		target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
		target.mImgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'mImgCode'", ImageView.class);
		target.mBtnBinding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'mBtnBinding'", Button.class);
		target.mTvNotPhoneGone = Utils.findRequiredViewAsType(source, R.id.tv_not_phone_gone, "field 'mTvNotPhoneGone'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws, so the bindings cannot be cleared twice.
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
		target.mTvNotPhoneGone = null;

		// Dropping the reference releases the activity and marks this binding as cleared for the
		// check above.
		this.target = null;
	}
}
