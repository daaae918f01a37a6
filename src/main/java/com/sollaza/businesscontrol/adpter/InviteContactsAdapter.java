/*
 * Lists contacts by name and organisation name, each with a checkbox that isShowCheck shows or
 * hides for all rows at once. Selection lives in the public selectedMap, keyed by list position.
 * getView copies each shown row's flag into the checkbox and mirrors it into delContactsIdSet as
 * the position in string form. Callers change selectedMap and then refresh the list so the
 * checkbox and the set follow.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.InviteContactsBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class InviteContactsAdapter extends MyBaseAdapter<InviteContactsBean.ListBean> {

    private boolean mShowCheckd;
    private int checkd;

    /**
     * Maps each position to its checked flag; callers write here and then refresh the list.
     */
    public Map<Integer, Boolean> selectedMap;

    private boolean flag;


    /**
     * Holds positions as strings, for example "4" for the fifth row, and is brought in line with
     * selectedMap only for rows that getView renders.
     */
    HashSet<String> delContactsIdSet;

    @SuppressLint("UseSparseArrays")
    public InviteContactsAdapter(List<InviteContactsBean.ListBean> mDatas, Context context, boolean flag) {
        super(mDatas, context);
        this.flag = flag;
        selectedMap = new HashMap<>();
        delContactsIdSet = new HashSet<>();
        // Every position present at construction starts unchecked; getView unboxes the entry, so a
        // position without one throws NullPointerException.
        for (int i = 0; i < mBaseDatas.size(); i++) {
            selectedMap.put(i, false);
        }

    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_invite_contactslist, null);
            viewHolder = new ViewHolder();

            viewHolder.cheked = (CheckBox) convertView.findViewById(R.id.delete_list_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is hidden or shown for the whole list, never per row.
        if (mShowCheckd) {
            viewHolder.cheked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cheked.setVisibility(View.GONE);
        }
        if (selectedMap.get(position)) {
            delContactsIdSet.add(String.valueOf(position));
        } else {
            delContactsIdSet.remove(String.valueOf(position));
        }
        // Set on every bind because a recycled checkbox may still show the previous row's state.
        viewHolder.cheked.setChecked(selectedMap.get(position));
        viewHolder.name.setText(mBaseDatas.get(position).getName());
        viewHolder.orgname.setText(mBaseDatas.get(position).getOrgName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView orgname;
        public CheckBox cheked;
    }

    public void isCheckd(int checkd) {
        this.checkd = checkd;
    }

    /**
     * Takes effect on the next getView calls, so callers refresh the list afterwards.
     */
    public void isShowCheck(boolean showcheck) {
        this.mShowCheckd = showcheck;
    }


}
