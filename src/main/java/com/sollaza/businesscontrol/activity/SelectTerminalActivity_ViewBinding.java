/*
 * Wires the activity's annotated view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor looks up each id and casts the view to the field's
 * type. ButterKnife's Utils.findRequired methods throw if a required view is missing, so a layout
 * without one of these ids fails at binding time. unbind nulls every field and then drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.sollaza.businesscontrol.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollaza.businesscontrol.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectTerminalActivity_ViewBinding<T extends SelectTerminalActivity>
        implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null.
     */
    protected T target;

    @UiThread
    public SelectTerminalActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mTvLeft'",
                TextView.class);
        target.mEtCenter =
                Utils.findRequiredViewAsType(source, R.id.title_center, "field 'mEtCenter'",
                        EditText.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'mTvRight'",
                TextView.class);
        target.mDistrictsCheckbox =
                Utils.findRequiredViewAsType(source, R.id.districts_checkbox,
                        "field 'mDistrictsCheckbox'", CheckBox.class);
        target.mSelectTerminalLlDistricts =
                Utils.findRequiredViewAsType(source, R.id.select_terminal_ll_districts,
                        "field 'mSelectTerminalLlDistricts'", LinearLayout.class);
        target.mTerminalType =
                Utils.findRequiredViewAsType(source, R.id.terminal_type, "field 'mTerminalType'",
                        CheckBox.class);
        target.mSelectTerminalLlType =
                Utils.findRequiredViewAsType(source, R.id.select_terminal_ll_type,
                        "field 'mSelectTerminalLlType'", LinearLayout.class);
        // Kept as a plain View, which is all showAsDropDown in the activity needs.
        target.mTabLine =
                Utils.findRequiredView(source, R.id.select_terminal_tab_line, "field 'mTabLine'");
        target.mSelectTerminalListview =
                Utils.findRequiredViewAsType(source, R.id.select_terminal_listview,
                        "field 'mSelectTerminalListview'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTvLeft = null;
        target.mEtCenter = null;
        target.mTvRight = null;
        target.mDistrictsCheckbox = null;
        target.mSelectTerminalLlDistricts = null;
        target.mTerminalType = null;
        target.mSelectTerminalLlType = null;
        target.mTabLine = null;
        target.mSelectTerminalListview = null;

        this.target = null;
    }
}
