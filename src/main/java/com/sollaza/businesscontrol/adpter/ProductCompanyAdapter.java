/*
 * Renders a selectable list of dealers. Each row shows the dealer name, a flag when isPur is true,
 * and the price rounded to two decimals beside a currency label. The checkbox is ticked only on
 * the row whose position equals mBasePosition, which is inherited from MyBaseAdapter, so at most
 * one row appears selected.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ProductFragmentBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProductCompanyAdapter extends MyBaseAdapter<ProductFragmentBean.DealersBean> {

    /**
     * Holds a row's child views on its tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        public TextView tvName;
        public TextView tvFlag;
        public TextView tvMoney;
        public CheckBox checkd;
        public TextView tvRmb;
    }

    public ProductCompanyAdapter(List<ProductFragmentBean.DealersBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fragment_company_pop, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.type_pop_tv_name);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.type_pop_tv_flag);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.type_pop_tv_money);
            holder.tvRmb = (TextView) convertView.findViewById(R.id.rmb);
            holder.checkd = (CheckBox) convertView.findViewById(R.id.type_pop_checkd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mBaseDatas.get(position).getDealerName());
        // GONE removes the flag's space entirely when isPur is false.
        holder.tvFlag.setVisibility(mBaseDatas.get(position).isPur()?View.VISIBLE:View.GONE);
        double price = mBaseDatas.get(position).getPrice();
        // A price of exactly 0 hides both the amount and the currency label; INVISIBLE keeps their
        // space in the row.
        if (0 != price) {
            holder.tvMoney.setVisibility(View.VISIBLE);
            holder.tvRmb.setVisibility(View.VISIBLE);
            // BigDecimal.valueOf starts from the double's shortest decimal form, then HALF_UP
            // rounds to two places: 12.345 shows "12.35" and 5.0 shows "5.00".
            BigDecimal money = BigDecimal.valueOf(price);
            holder.tvMoney.setText(money.setScale(2, RoundingMode.HALF_UP).toString());
        } else {
            holder.tvMoney.setVisibility(View.INVISIBLE);
            holder.tvRmb.setVisibility(View.INVISIBLE);
        }


        // Both branches set the checkbox, because a recycled row still carries the checked state
        // of the position it showed before.
        if (mBasePosition == position) {
            holder.checkd.setChecked(true);
        } else {
            holder.checkd.setChecked(false);
        }
        return convertView;
    }
}
