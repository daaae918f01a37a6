/*
 * Assigns ProductStatisticsFragment's four view fields from views found by id under a root view,
 * and sets them back to null on unbind. The binding keeps the fragment reference only until
 * unbind; after that, another unbind throws IllegalStateException.
 */
package com.sollaza.businesscontrol.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class ProductStatisticsFragment_ViewBinding<T extends ProductStatisticsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ProductStatisticsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong type, and the quoted
        // field name appears in that error.
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
        target.mPtrlvListView = Utils.findRequiredViewAsType(source, R.id.ptrlv_exlistview, "field 'mPtrlvListView'", PullToRefreshExpandableListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvLeft = null;
        target.mTvCenter = null;
        target.mTvRight = null;
        target.mPtrlvListView = null;

        // Clearing target is what makes a repeated unbind throw.
        this.target = null;
    }
}
