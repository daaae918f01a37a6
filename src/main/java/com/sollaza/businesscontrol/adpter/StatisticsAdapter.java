/*
 * Supplies a list widget with one item_statistics row per V3StatisticsDayBean item. getView reuses
 * the recycled row when the list passes one, finds tv_name and tv_count through ViewHolder.get,
 * and passes both bean values through UiUtils.getText before showing them.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3StatisticsDayBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 业绩统计（订单 / 退单）：每行名称和数量
 */
public class StatisticsAdapter extends MyBaseAdapter<V3StatisticsDayBean.ListBean.ItemsBean> {

    public StatisticsAdapter(Context context, List<V3StatisticsDayBean.ListBean.ItemsBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle. A recycled row keeps its old
        // text until the setText calls below overwrite it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_statistics, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView count = ViewHolder.get(convertView, R.id.tv_count);
        // position indexes mBaseDatas directly, so it must be smaller than the list's size.
        V3StatisticsDayBean.ListBean.ItemsBean bean = mBaseDatas.get(position);
        name.setText(UiUtils.getText(bean.getName()));
        count.setText(UiUtils.getText(bean.getCount()));
        return convertView;
    }
}
