/*
 * Binds TerminalFindDrugActivity's title-bar views and two MyGridView grids, one for classify
 * items and one for brand items, into the activity's fields. The constructor needs the activity's
 * layout already inflated under source, and unbind clears all five fields before dropping the
 * target reference, after which a second unbind throws.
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
import com.sollaza.businesscontrol.appwidget.MyGridView;

/**
 * Fills the BindView fields of TerminalFindDrugActivity from its view tree; unbind() releases them once.
 */
public class TerminalFindDrugActivity_ViewBinding<T extends TerminalFindDrugActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TerminalFindDrugActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mImgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mImgLeft'", ImageView.class);
        target.mEtCenter = Utils.findRequiredViewAsType(source, R.id.et_center, "field 'mEtCenter'", EditText.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        // Both grids are looked up as MyGridView, so either id pointing at another view class
        // makes construction throw.
        target.mGvClassifyGridview = Utils.findRequiredViewAsType(source, R.id.gv_classify_gridview, "field 'mGvClassifyGridview'", MyGridView.class);
        target.mGvBrandGridview = Utils.findRequiredViewAsType(source, R.id.gv_brand_gridview, "field 'mGvBrandGridview'", MyGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgLeft = null;
        target.mEtCenter = null;
        target.mTvRight = null;
        target.mGvClassifyGridview = null;
        target.mGvBrandGridview = null;

        // Cleared after the fields so the null check at the top of unbind rejects later calls.
        this.target = null;
    }
}
