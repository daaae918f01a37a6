/*
 * Lists dealers for selection, one name and one check box per row, with the chosen row given by
 * the base adapter's mBasePosition.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActionDetailBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 提前订货：经销商选择弹窗，选中的一行打勾
 */
public class AdvanceOrderPopupAdapter extends MyBaseAdapter<ActionDetailBean.DataBean.ActivityDealersBean> {

    public AdvanceOrderPopupAdapter(List<ActionDetailBean.DataBean.ActivityDealersBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_select, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.popup_tv_name);
        CheckBox checked = ViewHolder.get(convertView, R.id.popup_checkd);
        name.setText(UiUtils.getText(mBaseDatas.get(position).getDealerName()));
        // 复用的行也要重设勾选状态
        checked.setChecked(mBasePosition == position);
        return convertView;
    }
}
