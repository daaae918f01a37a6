/*
 * Looks up ten views in the given tree (the title bar's three texts, three question labels, three
 * answer fields and the save button) and stores each in its field on the activity; unbind() nulls
 * the same ten fields and then drops the activity. The constructor must finish before the activity
 * reads any of these fields. A field added to one list must be added to the other too.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * Fills the BindView fields of PasswordProtectSettingActivity from its view tree; unbind() releases them once.
 */
public class PasswordProtectSettingActivity_ViewBinding<T extends PasswordProtectSettingActivity> implements Unbinder {
    /**
     * Set in the constructor and null once unbind() has run; the guard in unbind() checks this to
     * refuse a second call.
     */
    protected T target;

    @UiThread
    public PasswordProtectSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
        // The third argument only names the field in the exception message, so it should match the
        // field being filled.
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
        target.mTvProblem1 = Utils.findRequiredViewAsType(source, R.id.tv_problem1, "field 'mTvProblem1'", TextView.class);
        target.mTvProblem2 = Utils.findRequiredViewAsType(source, R.id.tv_problem2, "field 'mTvProblem2'", TextView.class);
        target.mTvProblem3 = Utils.findRequiredViewAsType(source, R.id.tv_problem3, "field 'mTvProblem3'", TextView.class);
        target.mEdtAnswer1 = Utils.findRequiredViewAsType(source, R.id.edt_answer1, "field 'mEdtAnswer1'", EditText.class);
        target.mEdtAnswer2 = Utils.findRequiredViewAsType(source, R.id.edt_answer2, "field 'mEdtAnswer2'", EditText.class);
        target.mEdtAnswer3 = Utils.findRequiredViewAsType(source, R.id.edt_answer3, "field 'mEdtAnswer3'", EditText.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the guard and every clear below use the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's references to the views, so its fields read null after unbinding.
        target.mTvLeft = null;
        target.mTvCenter = null;
        target.mTvRight = null;
        target.mTvProblem1 = null;
        target.mTvProblem2 = null;
        target.mTvProblem3 = null;
        target.mEdtAnswer1 = null;
        target.mEdtAnswer2 = null;
        target.mEdtAnswer3 = null;
        target.mBtnSave = null;

        // Cleared last, so a repeated unbind() fails on the guard.
        this.target = null;
    }
}
