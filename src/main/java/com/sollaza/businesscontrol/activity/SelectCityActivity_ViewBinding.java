/*
 * Binds the five views of SelectCityActivity from a root view and clears them again. Each lookup
 * requires a view with that id and type and names the field in its error when the view is missing
 * or has the wrong type. unbind sets the fields and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.selectcity.LetterView;
import com.sollaza.businesscontrol.appwidget.selectcity.PinnedHeaderListView;

public class SelectCityActivity_ViewBinding<T extends SelectCityActivity> implements Unbinder {
  /**
   * The activity whose fields are set; null after unbind.
   */
  protected T target;

  @UiThread
  public SelectCityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", PinnedHeaderListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letterview, "field 'mLetterView'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mListView = null;
    target.mLetterView = null;

    this.target = null;
  }
}
