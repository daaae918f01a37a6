/*
 * Binds WelcomePageActivity's pager, close text, blue indicator point and point container into its
 * fields, and unbind nulls them again along with the stored target. Every id must be in the
 * inflated layout before construction, otherwise the constructor throws at that lookup.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * Fills the BindView fields of WelcomePageActivity from its view tree; unbind() releases them once.
 */
public class WelcomePageActivity_ViewBinding<T extends WelcomePageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WelcomePageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTvColse = Utils.findRequiredViewAsType(source, R.id.tv_colse, "field 'mTvColse'", TextView.class);
        // The blue point is taken as a plain View with no type check, so any view class under this
        // id is accepted.
        target.mViewBluePoint = Utils.findRequiredView(source, R.id.view_blue_point, "field 'mViewBluePoint'");
        target.mLlPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'mLlPointGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mTvColse = null;
        target.mViewBluePoint = null;
        target.mLlPointGroup = null;

        // After this, a second unbind fails the null check above.
        this.target = null;
    }
}
