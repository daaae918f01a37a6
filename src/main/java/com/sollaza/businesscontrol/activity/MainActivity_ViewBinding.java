package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.bottomtab.BottomBar;

/**
 * Fills the BindView fields of MainActivity from its view tree; unbind() releases them once.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottombar, "field 'mBottomBar'", BottomBar.class);
        target.mFrameContentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'mFrameContentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBottomBar = null;
        target.mFrameContentContainer = null;

        this.target = null;
    }
}
