/*
 * Shows past sales activities as a flat list, one row per activity. Each row holds the subarea,
 * name, type, time range or target, state, run days, joined terminals and sold quantity. Rows are
 * recycled through a holder kept in each view's tag. The server time offset is read from shared
 * preferences in the constructor and passed to UiUtils.setDateTime for the state of dated
 * activities.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ActivityHistoryBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.List;

public class SalesActivityListHistoryAdapter extends MyBaseAdapter<V3ActivityHistoryBean.ListBean> {

    private boolean tag;
    private long mServerDate;
    /**
     * Read once from shared preferences under "serverJetLag" and used whenever a row's end-date
     * state is drawn.
     */
    private long mJetLag;

    /**
     * Preferences are read at construction only, so later changes to them reach the rows only
     * through a new adapter.
     */
    public SalesActivityListHistoryAdapter(List<V3ActivityHistoryBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
        mJetLag = SharePreferenceUtil.getLong(context, "serverJetLag");
        mServerDate = SharePreferenceUtil.getLong(context, "serverDate");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sales_history_item, null);//设置子布局
            childHolder = new ChildHolder();
            childHolder.tvActivitySubarea = (TextView) convertView.findViewById(R.id.tv_activity_subarea_name);//直接获取子视图控件
            childHolder.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);//直接获取子视图控件
            childHolder.tvActivityType = (TextView) convertView.findViewById(R.id.tv_activity_type);//直接获取子视图控件
            childHolder.tvActivityTime = (TextView) convertView.findViewById(R.id.tv_activity_time);//直接获取子视图控件
            childHolder.tvActivityState = (TextView) convertView.findViewById(R.id.tv_activity_state);//直接获取子视图控件
            childHolder.tvActivityDay = (TextView) convertView.findViewById(R.id.tv_activity_day);//直接获取子视图控件
            childHolder.tvTerminal = (TextView) convertView.findViewById(R.id.tv_terminal);//直接获取子视图控件
            childHolder.tvAccumulate = (TextView) convertView.findViewById(R.id.tv_accumulate);//直接获取子视图控件
            childHolder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(childHolder); //保存
        } else {
            childHolder = (ChildHolder) convertView.getTag(); //复用
        }
        V3ActivityHistoryBean.ListBean listBean = mBaseDatas.get(position);
        String subareaName = listBean.getSubareaName();//分区名称
        // The subarea name is followed by the blank_space string before it is set on the view.
        childHolder.tvActivitySubarea.setText(UiUtils.getText(subareaName) + context.getString
                (R.string.blank_space));//加空格
        childHolder.tvActivityName.setText(UiUtils.getText(listBean.getName()));//活动名称

        setActivityItem(childHolder, listBean);
        //最后一个孩子，隐藏了分割线
        if(position == mBaseDatas.size() - 1){
            // Only the last row's divider is hidden, using INVISIBLE so its space stays; every
            // other row resets it to VISIBLE because views are recycled.
            childHolder.viewLine.setVisibility(View.INVISIBLE);
        } else {
            childHolder.viewLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Positive dates are formatted and the rest become "0", so an activity with start 0 and a
     * positive end shows "0-" and the formatted end. Types "1" and "2" show the range and let
     * UiUtils.setDateTime fill the state from the end date and mJetLag. Type "3" shows the target
     * and the remaining invQty with set_of text in color_f19898. Any other typeId leaves those
     * three views unchanged.
     */
    private void setActivityItem(ChildHolder childHolder, V3ActivityHistoryBean.ListBean childData) {
        String startTime;
        String endTime;
        long startDate = childData.getStartDate();
        long endDate = childData.getEndDate();
        if(startDate > 0) {
            startTime = Util.getFormatDate(String.valueOf(startDate));
        }else {
            startTime = "0";
        }
        if(endDate > 0) {
            endTime = Util.getFormatDate(String.valueOf(endDate));
        }else {
            endTime = "0";
        }

        // equals is called on the literals, so a null typeId matches no branch instead of
        // throwing.
        String typeId = childData.getTypeId();  // 活动类型
        //活动类型、时间、结束时间/活动状态
        if("1".equals(typeId)){
            childHolder.tvActivityType.setText(context.getString(R.string.standard_activity));
            childHolder.tvActivityTime.setText(startTime+"-"+endTime);
            UiUtils.setDateTime(context,childHolder.tvActivityState,endDate,endTime,mJetLag);
        }else if("2".equals(typeId)){
            childHolder.tvActivityType.setText(context.getString(R.string.limit_activities));
            childHolder.tvActivityTime.setText(startTime+"-"+endTime);
            UiUtils.setDateTime(context,childHolder.tvActivityState,endDate,endTime,mJetLag);
        }else if("3".equals(typeId)){
            childHolder.tvActivityType.setText(context.getString(R.string.limited_activity));
            int target = childData.getTarget();
            childHolder.tvActivityTime.setText(UiUtils.getText(target)+context.getString(R.string
                    .set_of));
            int invQty = childData.getInvQty();
            childHolder.tvActivityState.setText(context.getString(R.string.only) + invQty + context.getString(R.string.set_of));
            childHolder.tvActivityState.setTextColor(context.getResources().getColor(R.color.color_f19898));
        }
        //活动天数
        childHolder.tvActivityDay.setText(UiUtils.getText(childData.getRunDays()));
        //终端、累计
        childHolder.tvTerminal.setText(String.valueOf(childData.getJoinedNumber()));
        childHolder.tvAccumulate.setText(String.valueOf(childData.getSoldQuantity()));
    }


    public void setTag(boolean tag) {
        this.tag = tag;
    }

    /**
     * Child row views, cached and stored as the row's tag when the row is first inflated.
     */
    static class ChildHolder {
        TextView tvActivitySubarea;
        TextView tvActivityName;
        TextView tvActivityType;
        TextView tvActivityTime;
        TextView tvActivityState;

        TextView tvActivityDay;
        TextView tvTerminal;
        TextView tvAccumulate;

        View viewLine;
    }
}
