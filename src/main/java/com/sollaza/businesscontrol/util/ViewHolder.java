/*
 * Caches the child views of a list item in a SparseArray kept as that item's tag, so findViewById
 * runs once per id per item view.
 */
package com.sollaza.businesscontrol.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目的控件缓存：以 SparseArray 作为 convertView 的 tag
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view's tag must hold nothing else, or this cast throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // An id that is not found stores null, so the lookup is repeated on later calls.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
