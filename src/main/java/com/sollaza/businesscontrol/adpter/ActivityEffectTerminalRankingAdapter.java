/*
 * Fills ranking rows for the activity effect screen, inflating item_terminal_ranking only when no
 * recycled row is given and then writing rank, name and quantity into it on every call.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ActivityPerformanceBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 活动效果页的终端排名前几名：名次、终端名称、销量（名次即行号+1）；列表可为 null
 */
public class ActivityEffectTerminalRankingAdapter extends MyBaseAdapter<V3ActivityPerformanceBean.TerminalRankingBean.ListBean> {

    public ActivityEffectTerminalRankingAdapter(Context context, List<V3ActivityPerformanceBean.TerminalRankingBean.ListBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_terminal_ranking, null);
        }
        TextView rank = ViewHolder.get(convertView, R.id.tv_rank);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView quantity = ViewHolder.get(convertView, R.id.tv_quantity);
        V3ActivityPerformanceBean.TerminalRankingBean.ListBean bean = mBaseDatas.get(position);
        // The rank is not read from the bean, so the list must already be in ranking order; row 0
        // shows 1 and row 4 shows 5.
        rank.setText(String.valueOf(position + 1));
        name.setText(UiUtils.getText(bean.getName()));
        // All three texts are set every time, so a recycled row never keeps another terminal's
        // values.
        quantity.setText(UiUtils.getText(bean.getQuantity()));
        return convertView;
    }
}
