/*
 * Fills the home analysis tiles with an icon loaded through PhotoUtil, a name and a value string
 * from AnalyseBean.ListBean. Whether the currency label shows is decided from the raw value. Any
 * "￥" in the value is removed before it is displayed.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.AnalyseBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.util.List;

/**
 * @Description:分析数据
 */
public class AnalyseAdapter extends MyBaseAdapter<AnalyseBean.ListBean> {
    public AnalyseAdapter(List<AnalyseBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_analyse, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.analyse_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.analyse_number);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.analyse_icon);
            viewHolder.rmb = (TextView) convertView.findViewById(R.id.analyse_rmb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //图片
        PhotoUtil.picassoLoadImg(context, viewHolder.icon, mBaseDatas.get(position).getIcon(), R.drawable.normal_icon);
        viewHolder.name.setText(mBaseDatas.get(position).getName() != null ? mBaseDatas.get(position).getName() : "");
        String value = mBaseDatas.get(position).getValue();
        // 如果全是数字
        if (value.matches("\\d+")) {
            viewHolder.rmb.setVisibility(View.GONE);
        } else {
            viewHolder.rmb.setVisibility(View.VISIBLE);
        }
        // replace drops every "￥", so "￥30" displays as "30" next to the separate rmb label.
        viewHolder.number.setText(value.replace("￥", ""));
        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView number;
        public TextView rmb;
    }
}
