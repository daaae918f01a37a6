/*
 * Lists county details by name and colors one row, chosen by index through setTextColor,
 * differently from the rest. The index starts at -1, which matches no row. The chosen color is
 * applied whenever rows are bound.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CountyBean;

import java.util.List;

public class TerminalAdapter extends MyBaseAdapter<CountyBean.CountyDetail>{

	/**
	 * Highlighted row index. This field has the same name as getView's parameter, which is why the
	 * comparison there uses this.position.
	 */
	private int position= -1;
	public TerminalAdapter(List<CountyBean.CountyDetail> mDatas, Context context) {
		super(mDatas, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView== null) {
			convertView = View.inflate(context, R.layout.list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_citi);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        if(position== this.position)
        {
            viewHolder.name.setTextColor(Color.parseColor("#456EF5"));
        }else{
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
        }
		String name = mBaseDatas.get(position).getName();
		viewHolder.name.setText(name);
		return convertView;
	}

    /**
     * Only stores the index. The color changes when rows are next bound by getView.
     */
    public void setTextColor(int position) {
        this.position= position;
    }

    static class ViewHolder {
		TextView name;
	}
}
