/*
 * Binds the five view fields of ProductStatisticsActivity by looking up each id in the source view
 * and casting it to the field's type, and clears them again on unbind. The string given with each
 * lookup names the field in the error raised when a required view is missing or has the wrong
 * type.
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
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class ProductStatisticsActivity_ViewBinding<T extends ProductStatisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductStatisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mPtrlvListView = Utils.findRequiredViewAsType(source, R.id.ptrlv_exlistview, "field 'mPtrlvListView'", PullToRefreshExpandableListView.class);
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mLlNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views.
    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mPtrlvListView = null;
    target.mLlNoData = null;

    this.target = null;
  }
}
