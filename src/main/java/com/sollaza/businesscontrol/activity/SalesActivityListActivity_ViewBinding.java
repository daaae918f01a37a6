/*
 * Connects SalesActivityListActivity to its layout: the constructor finds four views under the
 * given source view and writes them into the activity's fields, and unbind later sets those fields
 * back to null. The activity's content must already be in place when the constructor runs, since
 * every lookup searches source.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * Fills the BindView fields of SalesActivityListActivity from its view tree; unbind() releases them once.
 */
public class SalesActivityListActivity_ViewBinding<T extends SalesActivityListActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what marks the binding as
     * released.
     */
    protected T target;

    @UiThread
    public SalesActivityListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", ImageView.class);
        target.mEtCenter = Utils.findRequiredViewAsType(source, R.id.et_center, "field 'mEtCenter'", EditText.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        // The list is bound as the expandable pull-to-refresh type, so the layout's
        // ptrelv_listview must be that class.
        target.mPtrlvListview = Utils.findRequiredViewAsType(source, R.id.ptrelv_listview, "field 'mPtrlvListview'", PullToRefreshExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgLeft = null;
        target.mEtCenter = null;
        target.mTvRight = null;
        target.mPtrlvListview = null;

        this.target = null;
    }
}
