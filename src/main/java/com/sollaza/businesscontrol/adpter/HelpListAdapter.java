/*
 * Shows only the title of each help item as a single row; no other HelpListItemBean field is
 * displayed.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.HelpListBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 帮助列表：每行一个标题
 */
public class HelpListAdapter extends MyBaseAdapter<HelpListBean.HelpListItemBean> {

    public HelpListAdapter(List<HelpListBean.HelpListItemBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_help_list, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.tv_title);
        // The inherited getItem returns this same bean, so a click handler can fetch the whole
        // item by position.
        title.setText(UiUtils.getText(mBaseDatas.get(position).getTitle()));
        return convertView;
    }
}
