/*
 * Binds the six views of TerminalRankingActivity by id into its package-private fields in the
 * constructor and clears them in unbind. A missing id or a wrong view type makes
 * findRequiredViewAsType throw, naming the field, so the layout must provide the list as a
 * PullToRefreshListView.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TerminalRankingActivity_ViewBinding<T extends TerminalRankingActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public TerminalRankingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
    target.mTvParticipateTerminal = Utils.findRequiredViewAsType(source, R.id.tv_participate_terminal, "field 'mTvParticipateTerminal'", TextView.class);
    target.mTvCumulativeSales = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_sales, "field 'mTvCumulativeSales'", TextView.class);
    // The pull-to-refresh wrapper itself is bound here, not its inner ListView.
    target.mPtrlvListview = Utils.findRequiredViewAsType(source, R.id.ptrlv_listview, "field 'mPtrlvListview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mTvParticipateTerminal = null;
    target.mTvCumulativeSales = null;
    target.mPtrlvListview = null;

    this.target = null;
  }
}
