/*
 * Flattens sections into list positions where each section takes one header row followed by its
 * items. Every position-based BaseAdapter call is answered by walking the sections from the start
 * to find the section and the offset inside it. Subclasses supply counts, items, ids and views per
 * section, and the final overrides keep subclasses from replacing the flat mapping.
 */
package com.sollaza.businesscontrol.appwidget.selectcity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的adapter：每组先是一行组头，再是该组的各行。子类按(组, 组内位置)给出数据和view，
 * 这里把它们排成一个平的列表。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Headers and items get separate view types, so the list recycles a header only into a header
     * and an item only into an item.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row; e.g. sections of 2 and 3 items give 7 rows: 0 header, 1-2
            // items, 3 header, 4-6 items.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * @return 该位置所在的组
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // A position past the last row belongs to no section.
        return -1;
    }

    /**
     * @return 该位置在组内的位置，组头为 -1
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracts the header row: in the example above, position 4 gives 4 - 3 - 1 = 0,
                // and position 3 gives -1.
                return position - start - 1;
            }
            start = end;
        }
        // Out-of-range positions also return -1, so isSectionHeader reports them as headers.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        // Header rows have no item: this returns null, and getItemId returns -1.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
