/*
 * Base for list adapters whose subclasses supply only bindView; count, items and ids come from the
 * held list and the position, and each mutator changes that list and then calls
 * notifyDataSetChanged.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用方传入的 list（同一引用），子类在 bindView 中绑定每一行。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected List<T> list;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void add(T item) {
        // This changes the caller's own list object, since the adapter holds that same reference.
        list.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }
}
