/*
 * Lists terminals to choose from. Each row shows the terminal name on one line and, on a second
 * line, its county and type separated by three spaces. Rows are recycled through a holder in the
 * view's tag, and initData fills a holder from one list entry.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SelectTerminalListBean;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class SelectTerminalListAdapter extends MyBaseAdapter<SelectTerminalListBean.ListBean> {


    public SelectTerminalListAdapter(List<SelectTerminalListBean.ListBean> mTypeData, Context mContext) {
        super(mTypeData, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectTerminalListBean.ListBean listBean;
        final ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_select_terminal_list, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.terminal_tv_name);//终端名
            holder.tvDistrictAndType = (TextView) convertView.findViewById(R.id.terminal_tv_district_type);//地区类型
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is read again on every call, so a recycled row always shows the current data
        // at this position.
        listBean = mBaseDatas.get(position);
        initData(holder, listBean);

        return convertView;
    }

    /**
     * Both texts pass through UiUtils.getText before display, and the second view joins the county
     * and type with three spaces between them.
     */
    public void initData(ViewHolder holder, SelectTerminalListBean.ListBean listBean){
        String type = listBean.getType();
        String name = listBean.getName();
        String county = listBean.getCounty();

        holder.tvName.setText(UiUtils.getText(name));
        holder.tvDistrictAndType.setText(UiUtils.getText(county) + "   " + UiUtils.getText(type));
    }

    private static class ViewHolder{
        public TextView tvName;//终端名
        public TextView tvDistrictAndType;//地区类型
    }


}
