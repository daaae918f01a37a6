/*
 * Shows a product's comment list, with the user name, creation time, comment text and star mark in
 * each row. Rows are inflated through BaseListAdapter's mInflater and read from its list. Child
 * views are fetched by id through ViewHolder.get.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyRatingBar;
import com.sollaza.businesscontrol.bean.ProductCommentListBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

public class ProductsCommentAdapter extends BaseListAdapter<ProductCommentListBean.ListBean> {


    public ProductsCommentAdapter( Activity activity, List<ProductCommentListBean.ListBean> list) {
        super(activity, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        ProductCommentListBean.ListBean commentItemBean = list.get(position);

        // Only a fresh row is inflated; a recycled convertView keeps its children, and all four
        // are rebound below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_products_comment, null);
        }

        TextView name = (TextView) ViewHolder.get(convertView, R.id.item_name);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.item_time);
        MyRatingBar myRatingBar = (MyRatingBar) ViewHolder.get(convertView, R.id.my_ratingbar);
        TextView content = (TextView) ViewHolder.get(convertView, R.id.item_content);

        // The +"" turns each value into text, so a null becomes "null" and the creation time is
        // shown exactly as it arrives, without formatting.
        name.setText(commentItemBean.getUserName()+"");
        time.setText(commentItemBean.getCreateTime()+"");
        content.setText(commentItemBean.getContent()+"");
        // The mark goes straight to MyRatingBar.setStar without conversion.
        myRatingBar.setStar(commentItemBean.getMark());

        return convertView;
    }
}
