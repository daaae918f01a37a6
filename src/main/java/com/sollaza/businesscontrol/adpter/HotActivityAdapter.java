/*
 * Lists activity summaries, filling each row's name, short organisation name, point value and sold
 * quantity through UiUtils.getText. Views are inflated once per recycled row and reused through a
 * holder stored in the view tag.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3HomeSalesmanBean;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class HotActivityAdapter extends MyBaseAdapter<V3HomeSalesmanBean.ActivitiesBean> {

    /**
     * Takes the context first and the list second, the reverse of the superclass constructor it
     * forwards to.
     */
    public HotActivityAdapter(Context context, List<V3HomeSalesmanBean.ActivitiesBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hot_activity_item, null);
            holer = new ViewHolder();
            holer.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
            holer.tvSubareaName = (TextView) convertView.findViewById(R.id.tv_subarea_name);
            holer.tvPoint = (TextView) convertView.findViewById(R.id.tv_point);
            holer.tvActivityState = (TextView) convertView.findViewById(R.id.tv_activity_state);
            holer.tvActivityNumber = (TextView) convertView.findViewById(R.id.tv_activity_number);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        V3HomeSalesmanBean.ActivitiesBean activitiesBean = mBaseDatas.get(position);
        holer.tvActivityName.setText(UiUtils.getText(activitiesBean.getName()));
        holer.tvSubareaName.setText(UiUtils.getText(activitiesBean.getOrgShortName()));
        // The point value is followed by the hot_point string resource, so the unit text comes
        // from resources rather than the bean.
        holer.tvPoint.setText(UiUtils.getText(activitiesBean.getPoint()) + context.getString(R.string.hot_point));
        holer.tvActivityNumber.setText(UiUtils.getText(activitiesBean.getSoldQuantity()));
        return convertView;
    }

    /**
     * Holder kept in the view tag; as a non-static inner class each instance also references the
     * adapter.
     */
    private class ViewHolder {
        TextView tvActivityName;
        TextView tvSubareaName;
        TextView tvPoint;
        TextView tvActivityState;
        TextView tvActivityNumber;
    }
}
