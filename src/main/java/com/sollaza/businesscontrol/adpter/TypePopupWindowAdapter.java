/*
 * Shows dealer rows for a product, each with the dealer name, a flag when isPur is set, and a
 * price rounded to two decimals. The checkbox is ticked only on the row whose index equals the
 * inherited mBasePosition and is cleared on all others. A new mBasePosition shows only after the
 * rows are bound again.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.TypesBean;

import java.math.BigDecimal;
import java.util.List;

public class TypePopupWindowAdapter extends MyBaseAdapter<TypesBean.ListBean.DealersBean> {


    public TypePopupWindowAdapter(List<TypesBean.ListBean.DealersBean> mDatas, Context context) {
        super(mDatas, context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.types_popupwindow_item, null);//打开的窗口layout
            holder.tvName = (TextView) convertView.findViewById(R.id.type_pop_tv_name);//厂商名称
            holder.tvFlag = (TextView) convertView.findViewById(R.id.type_pop_tv_flag);//本渠道
            holder.tvMoney = (TextView) convertView.findViewById(R.id.type_pop_tv_money);//金钱数
            holder.checkd = (CheckBox) convertView.findViewById(R.id.type_pop_checkd);//选中效果
            holder.layoutMoney = (LinearLayout) convertView.findViewById(R.id.type_money_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mBaseDatas.get(position).getDealerName());
        // The flag view is shown only when isPur is true. GONE removes its space from the row.
        holder.tvFlag.setVisibility(mBaseDatas.get(position).isPur() ? View.VISIBLE : View.GONE);
        double price = mBaseDatas.get(position).getPrice();
        // Only a positive price is shown. A zero or negative price hides the money layout with
        // INVISIBLE, which, unlike GONE, keeps its layout space.
        if (price > 0) {
            // Uses HALF_UP to two places. For example, 12.345 becomes "12.35" and 5.0 becomes
            // "5.00".
            holder.tvMoney.setText(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            holder.layoutMoney.setVisibility(View.VISIBLE);
        } else {
            holder.layoutMoney.setVisibility(View.INVISIBLE);
        }
        // Both branches set the state explicitly, because a recycled row would otherwise keep the
        // checked state of the item it showed before.
        if (mBasePosition == position) {
            holder.checkd.setChecked(true);
        } else {
            holder.checkd.setChecked(false);
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView tvName;
        public TextView tvFlag;
        public TextView tvMoney;
        public CheckBox checkd;
        public LinearLayout layoutMoney;
    }
}
