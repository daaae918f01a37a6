/*
 * Binds the account-security screen's title bar, phone, login-password, encrypted-question and
 * gesture-password views into the fields of an AccountSecurityActivity, and clears them again. The
 * constructor finds each view under the given root with Butter Knife's required-view helpers and
 * writes it straight into the target's fields, so those fields must be reachable from this
 * package. unbind then nulls those fields and the stored target. Each binding serves one bind and
 * one unbind.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class AccountSecurityActivity_ViewBinding<T extends AccountSecurityActivity> implements Unbinder {
  /**
   * Holds the activity while it is bound and becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. A lookup throws IllegalStateException naming the quoted field if
   * its id is absent under source or the view has another type, so a layout that drops one of
   * these ids fails here at bind time.
   */
  @UiThread
  public AccountSecurityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mLlModifyPhoneContent = Utils.findRequiredViewAsType(source, R.id.ll_modify_phone_content, "field 'mLlModifyPhoneContent'", LinearLayout.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mLlLoginPwdContent = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd_content, "field 'mLlLoginPwdContent'", LinearLayout.class);
    target.mTvPhonePassword = Utils.findRequiredViewAsType(source, R.id.tv_phone_password, "field 'mTvPhonePassword'", TextView.class);
    target.mLlEncryptedProblemContent = Utils.findRequiredViewAsType(source, R.id.ll_encrypted_problem_content, "field 'mLlEncryptedProblemContent'", LinearLayout.class);
    target.mCheckdEncryptedProblem = Utils.findRequiredViewAsType(source, R.id.check_encrypted_problem, "field 'mCheckdEncryptedProblem'", CheckBox.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.mViewLinePwd = Utils.findRequiredView(source, R.id.view_line_pwd, "field 'mViewLinePwd'");
    target.mLlModifyGesturesPwdContent = Utils.findRequiredViewAsType(source, R.id.ll_modify_gestures_pwd, "field 'mLlModifyGesturesPwdContent'", LinearLayout.class);
    target.mCheckdGesturesPwd = Utils.findRequiredViewAsType(source, R.id.check_gestures_password, "field 'mCheckdGesturesPwd'", CheckBox.class);
    target.mTvMsgHint = Utils.findRequiredViewAsType(source, R.id.tv_msg_hint, "field 'mTvMsgHint'", TextView.class);
  }

  /**
   * Subclasses that override this must call super. A second call throws, because target is cleared
   * at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mLlModifyPhoneContent = null;
    target.mTvPhoneNumber = null;
    target.mLlLoginPwdContent = null;
    target.mTvPhonePassword = null;
    target.mLlEncryptedProblemContent = null;
    target.mCheckdEncryptedProblem = null;
    target.mViewLinePwd = null;
    target.mLlModifyGesturesPwdContent = null;
    target.mCheckdGesturesPwd = null;
    target.mTvMsgHint = null;

    this.target = null;
  }
}
