/*
 * Shows each string in the list as one row of city search results, inflating item_find_city only
 * when no recycled row is passed in.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 城市搜索结果：每行一个城市名
 */
public class FindCityAdapter extends MyBaseAdapter<String> {

    public FindCityAdapter(List<String> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_find_city, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_city_name);
        // The row count comes from MyBaseAdapter, so a null list reports zero rows and getView is
        // not called.
        name.setText(UiUtils.getText(mBaseDatas.get(position)));
        return convertView;
    }
}
