/*
 * Lists dealer names on an activity detail screen: each row inflates item_actiondetails_company
 * when no recycled view is given and writes the dealer name for that position into company_name.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 活动详情：指定供货的经销商，每行一个名称，仅展示
 */
public class ActionDetailsCompanyAdapter extends MyBaseAdapter<ActionDetailBean.DataBean.ActivityDealersBean> {

    public ActionDetailsCompanyAdapter(List<ActionDetailBean.DataBean.ActivityDealersBean> mDatas, Activity activity) {
        super(mDatas, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_actiondetails_company, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.company_name);
        name.setText(UiUtils.getText(mBaseDatas.get(position).getDealerName()));
        return convertView;
    }

    /**
     * Returning false for every position makes all rows disabled, so the list neither fires item
     * clicks nor selects them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
