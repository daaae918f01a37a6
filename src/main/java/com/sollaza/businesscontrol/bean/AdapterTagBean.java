/*
 * Bundles a checked flag, a list of shopping-cart detail rows, a ShoppingCartItemAdapter and an
 * Android Context. An instance is built in one of two ways: from an adapter, whose row list it
 * shares, or from a context plus a detail list.
 */
package com.sollaza.businesscontrol.bean;

import android.content.Context;

import com.sollaza.businesscontrol.adpter.ShoppingCartItemAdapter;

import java.util.List;

public class AdapterTagBean {
    /**
     * False until setChecked is called; neither constructor sets it.
     */
    private boolean isChecked;
    private List<ShoppingCartItemBean.ListBean.DetailsBean> details;
    private ShoppingCartItemAdapter adapter;
    private Context context;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Takes the adapter's mBaseDatas reference, so the details seen here are the same list the
     * adapter holds. The context stays null on this path.
     */
    public AdapterTagBean(ShoppingCartItemAdapter adapter) {
        this.adapter = adapter;
        this.details = adapter.mBaseDatas;
    }

    public List<ShoppingCartItemBean.ListBean.DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<ShoppingCartItemBean.ListBean.DetailsBean> details) {
        this.details = details;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * On this path the adapter stays null, so getAdapter returns null unless setAdapter is called.
     */
    public AdapterTagBean(Context context, List<ShoppingCartItemBean.ListBean.DetailsBean> details) {
        this.context = context;
        this.details = details;
    }

    public ShoppingCartItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ShoppingCartItemAdapter adapter) {
        this.adapter = adapter;
    }
}
