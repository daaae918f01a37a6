/*
 * Shows a list of strings as checkbox rows, checking only the row whose index equals the inherited
 * mBasePosition.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.sollaza.businesscontrol.R;

import java.util.List;

public class TypeTabSortAdapter extends MyBaseAdapter<String> implements ListAdapter{

    public TypeTabSortAdapter(List<String> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_type_tab_sort, null);
            viewHolder = new ViewHolder();
            viewHolder.cheked = (CheckBox) convertView.findViewById(R.id.tab_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both states are set explicitly, because a recycled row would otherwise keep its earlier
        // check.
        if (mBasePosition == position) {
            viewHolder.cheked.setChecked(true);
        }else{
            viewHolder.cheked.setChecked(false);
        }
        // The string itself becomes the checkbox label.
        viewHolder.cheked.setText(mBaseDatas.get(position));

        return convertView;
    }

    static class ViewHolder{
        public CheckBox cheked;
    }

}
