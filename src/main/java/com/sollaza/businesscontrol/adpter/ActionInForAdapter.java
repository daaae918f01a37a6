/*
 * Binds name, spec and quantity with unit for each activity product, the same way as the detail
 * adapter but without an image. Price visibility is decided from orgType and from the price value
 * itself. No row is enabled for taps.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActionInfoBean;

import java.util.List;

/**
 * 活动信息适配器
 */
public class ActionInForAdapter extends MyBaseAdapter<ActionInfoBean.DataBean.ActivityProductsBean> {
    private String orgType;

    public ActionInForAdapter(List<ActionInfoBean.DataBean.ActivityProductsBean> mDatas, Context context,String orgType) {
        super(mDatas, context);
        this.orgType=orgType;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_actioninfor, null);
            viewHolder = new ViewHolder();
            viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
            viewHolder.productSpec = (TextView) convertView.findViewById(R.id.productSpec);
            viewHolder.productUnit = (TextView) convertView.findViewById(R.id.productUnit);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.productName.setText(mBaseDatas.get(position).getProductName());
        if(!TextUtils.isEmpty(mBaseDatas.get(position).getProductSpec())){
            viewHolder.productSpec.setText("规格："+mBaseDatas.get(position).getProductSpec());
        }else {
            viewHolder.productSpec.setText("规格：");
        }
        viewHolder.productUnit.setText(mBaseDatas.get(position).getQuantity()+mBaseDatas.get(position).getProductUnit());
        // Type "1" hides the price. Any other value, including null or empty, falls to the price
        // check below. Every branch sets visibility explicitly, so a recycled row never keeps the
        // previous item's state.
        if(!TextUtils.isEmpty(orgType)&&orgType.equals("1")){//如果是渠道商看到的 不看到价格
            viewHolder.price.setVisibility(View.GONE);
        }else {
            // Only a price of exactly 0.0 is hidden. Any other value is shown, e.g. 12.5 gives
            // "单价：¥12.5".
            if(0.0==mBaseDatas.get(position).getPrice()){
                viewHolder.price.setVisibility(View.GONE);
            }else {
                viewHolder.price.setVisibility(View.VISIBLE);
                viewHolder.price.setText("单价：¥" + mBaseDatas.get(position).getPrice());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView productName;
        TextView productSpec;
        TextView productUnit;
        TextView price;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // 如果为false则所有的条目都不可点击，让item条目不可点击
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // 是否让指定位置的条目可点击 返回true为可用 返回false为不可用
        return false;
    }

}
