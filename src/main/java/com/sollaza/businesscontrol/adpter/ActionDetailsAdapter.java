/*
 * Fills each row of a product list for an activity's detail view from the ActivityProductsBean
 * items held by MyBaseAdapter. getView reuses a recycled row through its ViewHolder tag and loads
 * the product photo with Universal Image Loader. It then writes the name, spec and quantity with
 * unit. The orgType given at construction decides whether the price is hidden or filled in. Both
 * enable checks return false, so no row reacts to taps.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动详情的适配器
 */
public class ActionDetailsAdapter extends MyBaseAdapter<ActionDetailBean.DataBean.ActivityProductsBean> {
    /**
     * Organisation type from the constructor: "1" hides the price, "2" fills it in, and null or
     * empty also hides it.
     */
    private String orgType;

    public ActionDetailsAdapter(List<ActionDetailBean.DataBean.ActivityProductsBean> mDatas, Context context,String orgType) {
        super(mDatas, context);
        this.orgType=orgType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when the list offers none to recycle. The holder is stored as
            // the view's tag so later calls skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.item_actiondetails, null);
            viewHolder = new ViewHolder();
            viewHolder.actionImg = (ImageView) convertView.findViewById(R.id.actiondetail_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
            viewHolder.productSpec = (TextView) convertView.findViewById(R.id.productSpec);
            viewHolder.productUnit = (TextView) convertView.findViewById(R.id.productUnit);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(mBaseDatas.get(position).getPhoto(),viewHolder.actionImg, ImageLoadOptions.getOptions());
        viewHolder.productName.setText(mBaseDatas.get(position).getProductName());
        // A missing or empty spec still shows the "规格：" label with nothing after it, which
        // overwrites any text left on a recycled row.
        if(!TextUtils.isEmpty(mBaseDatas.get(position).getProductSpec())){
            viewHolder.productSpec.setText("规格："+mBaseDatas.get(position).getProductSpec());
        }else {
            viewHolder.productSpec.setText("规格：");
        }
        // Quantity and unit are joined with no separator, e.g. quantity 2 and unit "盒" give "2盒".
        viewHolder.productUnit.setText(mBaseDatas.get(position).getQuantity()+mBaseDatas.get(position).getProductUnit());
        // For "2" only the text is set, and visibility is not touched. An orgType other than "1"
        // or "2" changes neither the text nor the visibility of the price view.
        if(!TextUtils.isEmpty(orgType)){
            if(orgType.equals("1")){//如果是渠道商看到的 不看到价格
                viewHolder.price.setVisibility(View.GONE);
            }
            if(orgType.equals("2")){//如果是零剂终端看到的 就有价格
                viewHolder.price.setText("单价：¥"+mBaseDatas.get(position).getPrice());
            }
        }else {
            viewHolder.price.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView actionImg;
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
