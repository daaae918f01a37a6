/*
 * Binds the views of TerminalListActivity. The constructor looks up each view by id in the source
 * view and assigns it directly to the matching package-private field of the target, and unbind
 * clears those fields again. findRequiredViewAsType throws an exception naming the field when an
 * id is missing or the view has the wrong type, so the layout must contain all eight views.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

public class TerminalListActivity_ViewBinding<T extends TerminalListActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public TerminalListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mImgFactory = Utils.findRequiredViewAsType(source, R.id.img_factory, "field 'mImgFactory'", ImageView.class);
    target.mTvtextFactoryname = Utils.findRequiredViewAsType(source, R.id.text_factoryname, "field 'mTvtextFactoryname'", TextView.class);
    target.mTvtextActionname = Utils.findRequiredViewAsType(source, R.id.text_actionname, "field 'mTvtextActionname'", TextView.class);
    target.mTvSetMealNumber = Utils.findRequiredViewAsType(source, R.id.set_meal_number, "field 'mTvSetMealNumber'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mImgFactory = null;
    target.mTvtextFactoryname = null;
    target.mTvtextActionname = null;
    target.mTvSetMealNumber = null;
    target.mListView = null;

    // Dropping the target reference lets the activity be released after unbind.
    this.target = null;
  }
}
