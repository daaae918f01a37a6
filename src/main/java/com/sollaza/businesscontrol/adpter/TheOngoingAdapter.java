/*
 * Binds running factory activities: the name, the subarea name and the sold quantity, each through
 * UiUtils.getText. It also shows a time line for the end date. In the constructor it reads two
 * stored longs, "serverJetLag" and "serverDate". getView formats the end date and passes it, the
 * raw value and the "serverJetLag" offset to UiUtils.setDateTime.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.List;

public class TheOngoingAdapter extends MyBaseAdapter<V3HomeFactoryBean.ActivitiesBean> {

	private long mJetLag;
	private long mServerDate;

	public TheOngoingAdapter(List<V3HomeFactoryBean.ActivitiesBean> mDatas, Context context) {
		super(mDatas, context);
		mJetLag = SharePreferenceUtil.getLong(context, "serverJetLag");
		mServerDate = SharePreferenceUtil.getLong(context, "serverDate");
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holer;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.the_ongoing_item, null);
			holer = new ViewHolder();
			holer.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
			holer.tvFactoryName = (TextView) convertView.findViewById(R.id.tv_factory_name);
			holer.tvActivityNumber = (TextView) convertView.findViewById(R.id.tv_activity_number);
			holer.tvActivityStart = (TextView) convertView.findViewById(R.id.tv_activity_start);
			convertView.setTag(holer);
		}else{
			holer = (ViewHolder) convertView.getTag();
		}
		holer.tvActivityName.setText( UiUtils.getText(mBaseDatas.get(position).getName()));
		holer.tvFactoryName.setText( UiUtils.getText(mBaseDatas.get(position).getSubareaName()));
		holer.tvActivityNumber.setText( UiUtils.getText(mBaseDatas.get(position).getSoldQuantity()));

		// Gets the same item again, for the date step.
		V3HomeFactoryBean.ActivitiesBean activitiesBean = mBaseDatas.get(position);
		// 格式化
		if (activitiesBean != null) {
			// 结束时间
			long endDate = activitiesBean.getEndDate();
			String endTime;
			// Only a positive end date is formatted, from its decimal string. Zero or a negative
			// value is passed as the text "0", while the raw endDate still goes to setDateTime.
			if(endDate > 0){
				endTime = Util.getFormatDate(String.valueOf(endDate));
			}else{
				endTime = "0";
			}

			UiUtils.setDateTime(context, holer.tvActivityStart, endDate, endTime, mJetLag);
		}

		return convertView;
	}

	private class ViewHolder{
		TextView tvActivityName;
		TextView tvFactoryName;
		TextView tvActivityNumber;
		TextView tvActivityStart;
	}
}
