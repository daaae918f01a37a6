/*
 * Base adapter holding a list and one selected index. Subclasses supply only getView, while the
 * row count, item lookup and selection refresh come from here.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类：数据 mBaseDatas，选中行 mBasePosition（-1 表示未选中），子类实现 getView。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public List<T> mBaseDatas;
    protected Context context;
    protected int mBasePosition = -1;

    public MyBaseAdapter(List<T> mDatas, Context context) {
        this.mBaseDatas = mDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no views are requested.
        return mBaseDatas == null ? 0 : mBaseDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mBaseDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id points to a different item once the list is
        // reordered.
        return position;
    }

    /** 设置选中行并刷新 */
    public void setPosition(int position) {
        mBasePosition = position;
        notifyDataSetChanged();
    }

    public int getBasePosition() {
        return mBasePosition;
    }
}
