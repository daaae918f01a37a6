/*
 * Shows one row per activity with its name and total, inflating item_count_activity only when no
 * recycled row is given.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CountActivityBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 本月业绩：每行一个活动的名称和本月数量，隔行换底色（同 CountProductsAdapter）
 */
public class CountActivityListAdapter extends MyBaseAdapter<CountActivityBean.ListBean> {

    public CountActivityListAdapter(List<CountActivityBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_count_activity, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.activity_name);
        TextView total = ViewHolder.get(convertView, R.id.total_number);
        CountActivityBean.ListBean bean = mBaseDatas.get(position);
        name.setText(UiUtils.getText(bean.getName()));
        total.setText(UiUtils.getText(bean.getTotal()));
        // Even rows 0, 2 and 4 use count_item_bg_select and odd rows white; the color is set on
        // every call because a recycled row keeps the background of the position it last showed.
        convertView.setBackgroundColor(context.getResources().getColor(
                position % 2 == 0 ? R.color.count_item_bg_select : R.color.white));
        return convertView;
    }
}
