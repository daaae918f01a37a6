/*
 * Binds TerminalSearchActivity's back image, search edit box and right text view into its fields
 * and makes the back image, center title and right text all call the activity's processClick
 * through debouncing click listeners. The three clickable views are also kept here because unbind
 * must remove their listeners; it first nulls the activity's fields and the target, then detaches
 * each listener and drops the view reference.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * Fills the BindView fields of TerminalSearchActivity from its view tree and routes clicks on img_left,
 * tv_center and tv_right to processClick; unbind() releases the fields and the listeners once.
 */
public class TerminalSearchActivity_ViewBinding<T extends TerminalSearchActivity> implements Unbinder {
    protected T target;

    private View viewImgLeft;

    /**
     * tv_center has no activity field, so this reference is the only way unbind can reach it to
     * remove its listener.
     */
    private View viewTvCenter;

    private View viewTvRight;

    @UiThread
    public TerminalSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A view that is both a field and a click source is looked up once, then cast to the field's type.
        View view;
        view = Utils.findRequiredView(source, R.id.img_left, "field 'mImgLeft' and method 'processClick'");
        target.mImgLeft = Utils.castView(view, R.id.img_left, "field 'mImgLeft'", ImageView.class);
        viewImgLeft = view;
        // The debouncing listener drops rapid repeat clicks and hands the clicked view to
        // processClick, which tells the three sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.processClick(p0);
            }
        });
        target.mEtCenter = Utils.findRequiredViewAsType(source, R.id.et_center, "field 'mEtCenter'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'processClick'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.processClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_center, "method 'processClick'");
        viewTvCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.processClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgLeft = null;
        target.mEtCenter = null;
        target.mTvRight = null;

        this.target = null;

        // The anonymous listeners hold the final target parameter, so removing them ends these
        // views' reference to the activity through this binding.
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;
        viewTvCenter.setOnClickListener(null);
        viewTvCenter = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
