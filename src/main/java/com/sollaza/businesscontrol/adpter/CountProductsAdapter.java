/*
 * Binds one product per row of a table-like list, showing its name, spec and three totals, and
 * stripes the rows by alternating two background colours. Row views are reused, and their children
 * are fetched through the ViewHolder helper from the util package.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CountProductBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

public class CountProductsAdapter extends BaseListAdapter<CountProductBean.ListBean> {


    /**
     * Kept to look up the stripe colours in bindView.
     */
    private Context mContext;
    public CountProductsAdapter(Activity context, List<CountProductBean.ListBean> list) {
        super(context, list);
        mContext=context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        CountProductBean.ListBean dataBean = list.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_count_products_layout, null);
        }
        TextView productName = ViewHolder.get(convertView, R.id.productName);
        TextView productUnit = ViewHolder.get(convertView, R.id.productUnit);
        TextView totalNumber = ViewHolder.get(convertView, R.id.total_number);
        TextView actionNumber = ViewHolder.get(convertView, R.id.action_number);
        TextView defaultNumber = ViewHolder.get(convertView, R.id.default_number);
        productName.setText(dataBean.getProductName());
        productUnit.setText(dataBean.getSpec());
        totalNumber.setText(dataBean.getTotal());
        actionNumber.setText(dataBean.getActTotal());
        defaultNumber.setText(dataBean.getCommTotal());
        // Even positions get count_item_bg_select and odd positions get white, so rows 0, 2 and 4
        // are tinted. Both branches set a colour because a reused view keeps whatever background
        // it had before.
        if(position%2==0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.count_item_bg_select));
        }else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }
}
