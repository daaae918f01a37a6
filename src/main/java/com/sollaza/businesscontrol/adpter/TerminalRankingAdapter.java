/*
 * Supplies a list with one item_terminal_ranking row per ListBean, filling three text views: rank,
 * name and quantity. getView reuses a recycled row when one is passed in and looks up the views
 * through ViewHolder.get. Name and quantity go through UiUtils.getText, while the rank is computed
 * rather than read from the bean.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ActivityTerminalRankingBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 终端排名：名次、终端名称、销量（列表按名次排好，名次即行号+1）
 */
public class TerminalRankingAdapter extends MyBaseAdapter<V3ActivityTerminalRankingBean.ListBean> {

    public TerminalRankingAdapter(Context context, List<V3ActivityTerminalRankingBean.ListBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is passed in for reuse. All three texts are overwritten
        // below, so nothing from a recycled row remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_terminal_ranking, null);
        }
        TextView rank = ViewHolder.get(convertView, R.id.tv_rank);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView quantity = ViewHolder.get(convertView, R.id.tv_quantity);
        V3ActivityTerminalRankingBean.ListBean bean = mBaseDatas.get(position);
        // For example, position 0 shows "1" and position 9 shows "10". Sorting or filtering
        // mBaseDatas therefore changes which terminal gets each rank.
        rank.setText(String.valueOf(position + 1));
        name.setText(UiUtils.getText(bean.getName()));
        quantity.setText(UiUtils.getText(bean.getQuantity()));
        return convertView;
    }
}
