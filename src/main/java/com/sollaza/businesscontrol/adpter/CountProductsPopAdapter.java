/*
 * Lists month strings in a drop-down and highlights the row at the stored selected index by
 * setting its text view's selected state. The index is mBasePosition from MyBaseAdapter, and
 * changeSelected stores a new one through setPosition, which refreshes the list so each visible
 * row re-checks the highlight.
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
 * 产品统计：月份下拉列表，选中的月份高亮
 */
public class CountProductsPopAdapter extends MyBaseAdapter<String> {

    public CountProductsPopAdapter(List<String> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_count_month, null);
        }
        TextView month = ViewHolder.get(convertView, R.id.tv_month);
        month.setText(UiUtils.getText(mBaseDatas.get(position)));
        // 复用的行也要重设选中状态
        month.setSelected(mBasePosition == position);
        return convertView;
    }

    /**
     * 高亮第 position 行
     */
    public void changeSelected(int position) {
        // Passing an index that matches no row, such as the default -1, leaves every month
        // unhighlighted.
        setPosition(position);
    }
}
