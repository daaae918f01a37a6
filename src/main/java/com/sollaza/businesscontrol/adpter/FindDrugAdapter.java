/*
 * Fills a grid with product category names, one cell per TypesBean, taking each label from the
 * bean's name at that position.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 首页找药：商品分类网格，每格一个分类名
 */
public class FindDrugAdapter extends MyBaseAdapter<HomeDataBean.TypesBean> {

    public FindDrugAdapter(List<HomeDataBean.TypesBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_find_drug, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        // A recycled cell keeps its old view, so the name is set on every call or it would still
        // show the previous category.
        name.setText(UiUtils.getText(mBaseDatas.get(position).getName()));
        return convertView;
    }
}
