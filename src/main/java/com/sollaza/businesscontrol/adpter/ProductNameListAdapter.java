/*
 * Shows the name section of a product's instructions, with each row giving a NameListBean's title
 * and content.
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
 * 商品说明书：名称部分（如通用名、商品名），每行标题和内容
 */
public class ProductNameListAdapter extends MyBaseAdapter<ProductInstractionsBean.NameListBean> {

    public ProductNameListAdapter(List<ProductInstractionsBean.NameListBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the same row layout as ProductContentListAdapter, so the name and body sections
            // render identically and share any layout change.
            convertView = View.inflate(context, R.layout.item_product_instractions, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.tv_title);
        TextView content = ViewHolder.get(convertView, R.id.tv_content);
        ProductInstractionsBean.NameListBean bean = mBaseDatas.get(position);
        title.setText(UiUtils.getText(bean.getTitle()));
        // Title and content are set on every call, so a reused row never keeps the previous
        // entry's text.
        content.setText(UiUtils.getText(bean.getContent()));
        return convertView;
    }
}
