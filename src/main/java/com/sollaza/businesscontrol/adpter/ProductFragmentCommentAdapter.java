/*
 * Shows a product's comments, with the user name, comment text and star mark in each row. It uses
 * the list and mInflater provided by BaseListAdapter and fetches child views through
 * ViewHolder.get by view id.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyRatingBar;
import com.sollaza.businesscontrol.bean.ProductFragmentCommentBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

public class ProductFragmentCommentAdapter extends BaseListAdapter<ProductFragmentCommentBean.ListBean> {


    public ProductFragmentCommentAdapter(Activity activity, List<ProductFragmentCommentBean.ListBean> list) {
        super(activity, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The bean is read before the view so that its values are ready for the row bound below.
        ProductFragmentCommentBean.ListBean commentItemBean = list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product_fragment, null);
        }
        // ViewHolder.get looks up each child by id, so recycled rows need no holder class of their
        // own.
        TextView name = (TextView) ViewHolder.get(convertView, R.id.item_name);
        MyRatingBar myRatingBar = (MyRatingBar) ViewHolder.get(convertView, R.id.my_ratingbar);
        TextView content = (TextView) ViewHolder.get(convertView, R.id.item_content);
        // Concatenating with "" makes each value a String; a null name or content becomes the text
        // "null".
        name.setText(commentItemBean.getUserName()+"");
        content.setText(commentItemBean.getContent()+"");
        myRatingBar.setStar(commentItemBean.getMark());
        return convertView;
    }
}
