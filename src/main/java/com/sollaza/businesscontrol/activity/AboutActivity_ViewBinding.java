/*
 * Connects AboutActivity's annotated view fields to views found in a source view tree, and clears
 * them again. The constructor looks up each field by resource id. unbind nulls the same fields and
 * drops the target, so it can run only once per binding.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
	protected T target;

	@UiThread
	public AboutActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup needs a view with this id and type to exist; the quoted field name labels
		// the error raised when it does not.
		target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
		target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
		target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
		target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mTvVersion'", TextView.class);
		target.mLlWelcomePageContent = Utils.findRequiredViewAsType(source, R.id.ll_welcome_page_content, "field 'mLlWelcomePageContent'", LinearLayout.class);
		target.mLlProtocalLayout = Utils.findRequiredViewAsType(source, R.id.protocal_layout, "field 'mLlProtocalLayout'", LinearLayout.class);
		target.mLlFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedback_layout, "field 'mLlFeedbackLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvLeft = null;
		target.mTvCenter = null;
		target.mTvRight = null;
		target.mTvVersion = null;
		target.mLlWelcomePageContent = null;
		target.mLlProtocalLayout = null;
		target.mLlFeedbackLayout = null;

		// Dropping the target is what makes the guard above detect a repeated unbind.
		this.target = null;
	}
}
