/*
 * Fills a grid of regions from CityBean objects, each cell a single CheckBox that carries both the
 * region name and the check mark. Only the cell at the stored selected index is checked.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 选择终端：地区网格，选中的地区打勾
 */
public class SelectTerminalTabGridViewAdapter extends MyBaseAdapter<CityBean> {

    public SelectTerminalTabGridViewAdapter(List<CityBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_terminal_grid, null);
        }
        // The CheckBox serves as both label and mark, so no separate TextView is bound, and
        // setPosition moves the mark and refreshes the grid.
        CheckBox name = ViewHolder.get(convertView, R.id.grid_check);
        name.setText(UiUtils.getText(mBaseDatas.get(position).getCityName()));
        // 复用的格子也要重设勾选状态
        name.setChecked(mBasePosition == position);
        return convertView;
    }
}
