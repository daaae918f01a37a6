/*
 * Shows tab list entries as checkbox rows labelled with each entry's name. A position-to-Boolean
 * map records which rows are checked: the constructor seeds it with false for every starting
 * index, and each bind overwrites the bound position's entry from the inherited mBasePosition
 * before applying it.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.TypesTabBean;

import java.util.HashMap;
import java.util.List;

/**
 *全部
 */
@SuppressLint("UseSparseArrays")
public class TypeTabAllAdapter extends MyBaseAdapter<TypesTabBean.ListBean> implements ListAdapter {

    /**
     * The map is keyed by position. An entry reflects mBasePosition only for rows bound since that
     * value last changed.
     */
    public HashMap<Integer, Boolean> mSelectedMap;

    public TypeTabAllAdapter(List<TypesTabBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
        mSelectedMap=new HashMap<>();
        // A null list leaves the map empty. Entries are still added as positions are bound.
        if (mBaseDatas!=null){
            for (int i=0;i<mBaseDatas.size();i++){
                mSelectedMap.put(i,false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_types, null);
            viewHolder = new ViewHolder();
            viewHolder.cheked = (CheckBox) convertView.findViewById(R.id.type_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The entry is written before it is read, so mSelectedMap.get(position) is never null.
        // Unboxing it cannot throw, even for positions added after construction.
        if (mBasePosition == position) {
            mSelectedMap.put(position,true);
        } else {
            mSelectedMap.put(position,false);
        }
        viewHolder.cheked.setChecked(mSelectedMap.get(position));
        viewHolder.cheked.setText(mBaseDatas.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        public CheckBox cheked;
    }

}
