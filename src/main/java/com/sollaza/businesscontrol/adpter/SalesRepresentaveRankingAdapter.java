/*
 * Shows the sales representative ranking, each row with a rank number, round portrait, name and
 * sales quantity. The rank is computed from the row position rather than read from the bean.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ActivitySaleRankingBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 销售代表排名：名次、头像、姓名、销量（列表按名次排好，名次即行号+1）
 */
public class SalesRepresentaveRankingAdapter extends MyBaseAdapter<V3ActivitySaleRankingBean.ListBean> {

    /**
     * Takes the context first, unlike MyBaseAdapter's own constructor order.
     */
    public SalesRepresentaveRankingAdapter(Context context, List<V3ActivitySaleRankingBean.ListBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sales_ranking, null);
        }
        TextView rank = ViewHolder.get(convertView, R.id.tv_rank);
        ImageView portrait = ViewHolder.get(convertView, R.id.img_portrait);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView quantity = ViewHolder.get(convertView, R.id.tv_quantity);
        V3ActivitySaleRankingBean.ListBean bean = mBaseDatas.get(position);
        // The rank is position plus one, e.g. position 0 shows 1 and position 9 shows 10;
        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id.
        rank.setText(String.valueOf(position + 1));
        // icon_person_def is the placeholder resource for the circular portrait load.
        PhotoUtil.picassoCircle(context, portrait, bean.getPortrait(), R.drawable.icon_person_def);
        name.setText(UiUtils.getText(bean.getName()));
        quantity.setText(UiUtils.getText(bean.getQuantity()));
        return convertView;
    }
}
