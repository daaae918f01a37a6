/*
 * View binding for SalesAttentionActivityFragment. The constructor finds each bound view in the
 * given source tree and writes it straight into the fragment's fields, and unbind sets the same
 * fields back to null. The target is held only between those two calls, which must each happen
 * once, in that order.
 */
package com.sollaza.businesscontrol.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Fills the BindView fields of SalesAttentionActivityFragment from its view tree; unbind() releases them once.
 */
public class SalesAttentionActivityFragment_ViewBinding<T extends SalesAttentionActivityFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also records whether unbind has already run.
     */
    protected T target;

    @UiThread
    public SalesAttentionActivityFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", ImageView.class);
        target.mEtCenter = Utils.findRequiredViewAsType(source, R.id.et_center, "field 'mEtCenter'", EditText.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mRlTitleContent = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitleContent'", RelativeLayout.class);
        // Fetched as a plain View, so only its existence is checked, not its type.
        target.mViewLine = Utils.findRequiredView(source, R.id.line, "field 'mViewLine'");
        // The view at ptrelv_listview must be this pull-to-refresh list class or a subclass of it.
        target.mPtrlvListview = Utils.findRequiredViewAsType(source, R.id.ptrelv_listview, "field 'mPtrlvListview'", PullToRefreshListView.class);
        target.mLlNullStateContent = Utils.findRequiredViewAsType(source, R.id.null_state_content, "field 'mLlNullStateContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the fragment outlive its view tree without holding those views.
        target.mImgLeft = null;
        target.mEtCenter = null;
        target.mTvRight = null;
        target.mRlTitleContent = null;
        target.mViewLine = null;
        target.mPtrlvListview = null;
        target.mLlNullStateContent = null;

        // Marks the binding as spent for the check above.
        this.target = null;
    }
}
