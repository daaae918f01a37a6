/*
 * Binds views for SalesRepresentativeRankingActivity through ButterKnife. The constructor looks up
 * each bound view in source by id and assigns it to the matching field on the target. unbind later
 * clears those fields and then the target reference itself.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SalesRepresentativeRankingActivity_ViewBinding<T extends SalesRepresentativeRankingActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType fails when the id is missing or the view is
   * not the given class, and the quoted field name goes into that error.
   */
  @UiThread
  public SalesRepresentativeRankingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mTvFirstPlace = Utils.findRequiredViewAsType(source, R.id.tv_first_place, "field 'mTvFirstPlace'", TextView.class);
    target.mImgHeadPortrait = Utils.findRequiredViewAsType(source, R.id.img_head_portrait, "field 'mImgHeadPortrait'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    target.mPtrlvListview = Utils.findRequiredViewAsType(source, R.id.ptrlv_listview, "field 'mPtrlvListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mTvFirstPlace = null;
    target.mImgHeadPortrait = null;
    target.mTvName = null;
    target.mTvSalesVolume = null;
    target.mPtrlvListview = null;

    // Clearing target marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}
