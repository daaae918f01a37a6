/*
 * Lists terminal type or region choices from CityBean objects in a popup, checking only the row at
 * the stored selected index. The selection moves through the inherited setPosition, which
 * refreshes all rows, and with the default -1 no row is checked.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 终端注册：终端类型/地区选择弹窗，选中的一行打勾
 */
public class SelectTerminalPopupWindowAdapter extends MyBaseAdapter<CityBean> {

    public SelectTerminalPopupWindowAdapter(List<CityBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_popup_select, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.popup_tv_name);
        CheckBox checked = ViewHolder.get(convertView, R.id.popup_checkd);
        // Only the cityName field is shown, whatever kind of choice the bean holds here.
        name.setText(UiUtils.getText(mBaseDatas.get(position).getCityName()));
        // 复用的行也要重设勾选状态
        checked.setChecked(mBasePosition == position);
        return convertView;
    }
}
