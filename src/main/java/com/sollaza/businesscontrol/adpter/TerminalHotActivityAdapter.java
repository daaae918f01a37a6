/*
 * Binds hot-activity rows: the activity name, the organization's short name and its points
 * followed by a label. It reads an offset stored under "serverJetLag" once, in the constructor.
 * getView formats each activity's end date and passes it, the raw end date and that offset to
 * UiUtils.setDateTimeColor. The activity's typeId decides the rest of the arguments: a day label
 * for types "1" and "2", and the inventory quantity with a set label for type "3".
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3HomeTerminalBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.List;

public class TerminalHotActivityAdapter extends MyBaseAdapter<V3HomeTerminalBean.ActivitiesBean> {

	private long mJetLag;
	public TerminalHotActivityAdapter(Context context, List<V3HomeTerminalBean.ActivitiesBean> mDatas) {
		super(mDatas, context);

		// Read only once, so a value stored later is picked up only by a new adapter.
		mJetLag = SharePreferenceUtil.getLong(context, "serverJetLag");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holer;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.terminal_hot_activity_item, null);
			holer = new ViewHolder();
			holer.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
			holer.tvAreaName = (TextView) convertView.findViewById(R.id.tv_area_name);
			holer.tvPoint = (TextView) convertView.findViewById(R.id.tv_point);
			holer.tvActivityState = (TextView) convertView.findViewById(R.id.tv_activity_state);
			holer.tvActivityNumber = (TextView) convertView.findViewById(R.id.tv_activity_number);
			holer.tvSetOf = (TextView) convertView.findViewById(R.id.tv_set_of);
			convertView.setTag(holer);
		}else{
			holer = (ViewHolder) convertView.getTag();
		}
		V3HomeTerminalBean.ActivitiesBean activitiesBean = mBaseDatas.get(position);
		holer.tvActivityName.setText(UiUtils.getText(activitiesBean.getName()));
		holer.tvAreaName.setText(UiUtils.getText(activitiesBean.getOrgShortName()));
		holer.tvPoint.setText(activitiesBean.getPoint() + context.getString(R.string.hot_point));
		// 设置时间
		long endDate = activitiesBean.getEndDate();
		String typeId = activitiesBean.getTypeId();
		// The end date is formatted from its decimal string for every row, whatever its type.
		String formatDate = Util.getFormatDate(String.valueOf(endDate));
		// Types "1" and "2" make the same call. Any other typeId, including null (equals is called
		// on the literal, so null does not throw), leaves tvActivityNumber untouched.
		if("1".equals(typeId)){
			UiUtils.setDateTimeColor(context, holer.tvActivityNumber, endDate,
					formatDate, mJetLag,true,0, context.getString(R.string.day));
		}else if("2".equals(typeId)){
			UiUtils.setDateTimeColor(context, holer.tvActivityNumber, endDate,
					formatDate, mJetLag, true, 0, context.getString(R.string.day));
		}else if("3".equals(typeId)){
			// Only type "3" passes false and the inventory quantity instead of true and 0.
			int invQty = activitiesBean.getInvQty();
			UiUtils.setDateTimeColor(context, holer.tvActivityNumber, endDate,
					formatDate, mJetLag, false, invQty, context.getString(R.string.set_of));
		}
		return convertView;
	}

	private class ViewHolder{
		TextView tvActivityName;
		TextView tvAreaName;
		TextView tvPoint;
		TextView tvActivityState;
		TextView tvActivityNumber;
		TextView tvSetOf;
	}
}
