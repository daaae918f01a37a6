/*
 * Draws the left-hand list of activity tab names, each as a CheckBox labelled with the string at
 * its position. A row is checked only when its index equals mBasePosition, which comes from
 * MyBaseAdapter. getView rewrites mSelectedMap for every row it draws, so the map follows that
 * index rather than the user's own toggles.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sollaza.businesscontrol.R;

import java.util.HashMap;
import java.util.List;

/**
 * 活动左边适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class ActivityLeftListAdapter extends MyBaseAdapter<String> {
    /**
     * Public map from row index to checked state. It is seeded false for every index at
     * construction.
     */
    public HashMap<Integer, Boolean> mSelectedMap = new HashMap<Integer, Boolean>();
    public ActivityLeftListAdapter(List<String> mDatas, Context context) {
        super(mDatas, context);
        for (int i = 0; i < mBaseDatas.size(); i++) {
			mSelectedMap.put(i, false);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activity_tab_left, null);
            viewHolder = new ViewHolder();
            viewHolder.cheked = (CheckBox) convertView.findViewById(R.id.type_checkbox);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This runs each time a row is drawn, so changing mBasePosition and redrawing moves the
        // check mark to the new row.
        if(mBasePosition==position){
        	mSelectedMap.put(position,true);
        }else{
        	mSelectedMap.put(position,false);
        }
        viewHolder.cheked.setChecked(mSelectedMap.get(position));
        viewHolder.cheked.setText(mBaseDatas.get(position));
    	return convertView;
    }
    
    static class ViewHolder {
        public CheckBox cheked;
    }

}
