/*
 * Binds the title views and the web view of InformationDetailActivity by id when the binding is
 * constructed, and sets them to null in unbind. The constructor searches the given source view, so
 * the activity's layout must already be in place.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;

/**
 * Fills the BindView fields of InformationDetailActivity from its view tree; unbind() releases them once.
 */
public class InformationDetailActivity_ViewBinding<T extends InformationDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as released.
     */
    protected T target;

    @UiThread
    public InformationDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'", TextView.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mTvCenter'", TextView.class);
        // The webview id must name a WebView in the layout, or this lookup fails the type check.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvLeft = null;
        target.mTvRight = null;
        target.mTvCenter = null;
        target.mWebView = null;

        this.target = null;
    }
}
