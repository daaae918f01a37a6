/*
 * Shows activity comments as name, time and content. A row layout is inflated only when no
 * recycled view is passed in, and child views are read through the shared ViewHolder helper.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActivityCommentListBean;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 评论
 */
public class CommentAdapter extends BaseListAdapter<ActivityCommentListBean.ListBean> {

    public CommentAdapter(Activity activity, List<ActivityCommentListBean.ListBean> list) {
        super(activity, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ActivityCommentListBean.ListBean commentItemBean = list.get(position);

        // Any passed view is reused as it is, since every row uses the same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_actiondetailsecond, null);
        }

        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.item_name);
        TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.item_time);
        TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.item_content);

        // Concatenating with an empty string turns each value into text; a null value appears as
        // the word null.
        tvName.setText(commentItemBean.getUserName() + "");
        tvTime.setText(commentItemBean.getCreateTime() + "");
        tvContent.setText(commentItemBean.getContent() + "");
        return convertView;
    }

}
