/*
 * Shows the body sections of a product's instructions, with each row giving a ListBean's title and
 * content.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ProductInstractionsBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 商品说明书：正文各项（如成分、用法用量），每行标题和内容
 */
public class ProductContentListAdapter extends MyBaseAdapter<ProductInstractionsBean.ListBean> {

    public ProductContentListAdapter(List<ProductInstractionsBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Shares item_product_instractions with ProductNameListAdapter, so both sections look
            // alike and a layout change affects both.
            convertView = View.inflate(context, R.layout.item_product_instractions, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.tv_title);
        TextView content = ViewHolder.get(convertView, R.id.tv_content);
        ProductInstractionsBean.ListBean bean = mBaseDatas.get(position);
        title.setText(UiUtils.getText(bean.getTitle()));
        // Both fields are rewritten on every call, so a recycled row never shows the previous
        // section's text.
        content.setText(UiUtils.getText(bean.getContent()));
        return convertView;
    }
}
