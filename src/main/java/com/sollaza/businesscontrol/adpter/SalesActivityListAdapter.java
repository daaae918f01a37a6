/*
 * Feeds an expandable list of sales activities, where each group is an activity area and its
 * children are that area's activities. Each child row shows name, type, time range or target,
 * state, run days, joined terminals and sold quantity. The constructor reads a server time offset
 * from shared preferences once, and child rows pass it to UiUtils.setDateTime when showing the
 * state of dated activities. Group and child views are recycled through holder objects kept in
 * each view's tag.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ActivityAreaGroupsBean;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;

import java.util.List;

public class SalesActivityListAdapter extends BaseExpandableListAdapter{

    private Context mContext;
    private List<V3ActivityAreaGroupsBean.ListBean> groupArrayList;
    private long mServerDate;
    /**
     * Read once under the key "serverJetLag" in the constructor, so rows bound later use this
     * stored value rather than a fresh one.
     */
    private long mJetLag;

    public SalesActivityListAdapter(Context mContext, List<V3ActivityAreaGroupsBean.ListBean> groupArrayList){
        this.mContext = mContext;
        this.groupArrayList= groupArrayList;
        //获取时间差
        mJetLag = SharePreferenceUtil.getLong(mContext, "serverJetLag");
        //获取服务器时间
        mServerDate = SharePreferenceUtil.getLong(mContext, "serverDate");
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty, so the list shows no groups.
        return groupArrayList==null?0:groupArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's activity list, which must not be null for any
        // group that is shown.
        return groupArrayList.get(groupPosition).getActivities().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupArrayList.get(groupPosition).getActivities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: a group's id is its index, and a child's id is its index within its
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupholder;

        // Group rows inflate sales_group_item once and keep the area title view in a holder;
        // reused rows only get new text.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sales_group_item, null); //设置组布局
            groupholder = new GroupHolder();
            groupholder.tvActivityArea = (TextView) convertView.findViewById(R.id.tv_activity_area);//直接获取组视图控件
            convertView.setTag(groupholder); //保存
        } else {
            groupholder = (GroupHolder) convertView.getTag(); //复用
        }
        groupholder.tvActivityArea.setText(groupArrayList.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildHolder childHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sales_child_item, null);//设置子布局
            childHolder = new ChildHolder();
            childHolder.tvActivitySubarea = (TextView) convertView.findViewById(R.id.tv_activity_subarea_name);//直接获取子视图控件
            childHolder.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);//直接获取子视图控件
            childHolder.tvActivityType = (TextView) convertView.findViewById(R.id.tv_activity_type);//直接获取子视图控件
            childHolder.tvActivityTime = (TextView) convertView.findViewById(R.id.tv_activity_time);//直接获取子视图控件
            childHolder.tvActivityState = (TextView) convertView.findViewById(R.id.tv_activity_state);//直接获取子视图控件
            childHolder.tvActivityDay = (TextView) convertView.findViewById(R.id.tv_activity_day);//直接获取子视图控件
            childHolder.tvTerminal = (TextView) convertView.findViewById(R.id.tv_terminal);//直接获取子视图控件
            childHolder.tvAccumulate = (TextView) convertView.findViewById(R.id.tv_accumulate);//直接获取子视图控件
            childHolder.viewLine =convertView.findViewById(R.id.view_line);
            convertView.setTag(childHolder); //保存
        } else {
            childHolder = (ChildHolder) convertView.getTag(); //复用
        }
        // Fetches the activity for this position; setActivityItem fills the remaining columns.
        V3ActivityAreaGroupsBean.ListBean.ActivitiesBean childData = (V3ActivityAreaGroupsBean.ListBean.ActivitiesBean) groupArrayList.get(groupPosition).getActivities().get(childPosition);
        childHolder.tvActivityName.setText(UiUtils.getText(childData.getName()));
        setActivityItem(childHolder, childData);
        //最后一个孩子，隐藏了分割线
        if(childPosition == groupArrayList.get(groupPosition).getActivities().size()-1){
            // INVISIBLE hides the last child's divider but keeps its space; every other child sets
            // it back to VISIBLE because rows are recycled.
            childHolder.viewLine.setVisibility(View.INVISIBLE);
        } else {
            childHolder.viewLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Start and end dates are formatted only when positive and shown as "0" otherwise; for
     * example, a start of 0 and a positive end show "0-" followed by the formatted end date. Type
     * "1" and "2" rows show the date range and let UiUtils.setDateTime fill the state from the end
     * date and mJetLag. Type "3" rows show the target and the remaining quantity with set_of text
     * in color_f19898. Any other or null typeId leaves the type, time and state views as they
     * were.
     */
    private void setActivityItem(ChildHolder childHolder, V3ActivityAreaGroupsBean.ListBean.ActivitiesBean childData) {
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
        String typeId = childData.getTypeId();//活动类型
        //活动类型、时间、结束时间/活动状态
        if("1".equals(typeId)){
            childHolder.tvActivityType.setText(mContext.getString(R.string.standard_activity));
            childHolder.tvActivityTime.setText(startTime+"-"+endTime);
            UiUtils.setDateTime(mContext,childHolder.tvActivityState,endDate,endTime,mJetLag);
        }else if("2".equals(typeId)){
            childHolder.tvActivityType.setText(mContext.getString(R.string.limit_activities));
            childHolder.tvActivityTime.setText(startTime+"-"+endTime);
            UiUtils.setDateTime(mContext,childHolder.tvActivityState,endDate,endTime,mJetLag);
        }else if("3".equals(typeId)){
            childHolder.tvActivityType.setText(mContext.getString(R.string.limited_activity));
            int target = childData.getTarget();
            // For type "3", the time view holds the target count and the state view holds the
            // remaining stock from invQty.
            childHolder.tvActivityTime.setText(UiUtils.getText(target)+mContext.getString(R.string.set_of));
            int invQty = childData.getInvQty();
            childHolder.tvActivityState.setText(mContext.getString(R.string.only)+invQty+mContext.getString(R.string.set_of));
            childHolder.tvActivityState.setTextColor(mContext.getResources().getColor(R.color.color_f19898));
        }
        //活动天数
        childHolder.tvActivityDay.setText(UiUtils.getText(childData.getRunDays()));
        //终端、累计
        childHolder.tvTerminal.setText(String.valueOf(childData.getJoinedNumber()));
        childHolder.tvAccumulate.setText(String.valueOf(childData.getSoldQuantity()));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's click listener.
        return true;
    }

    static class GroupHolder {

        TextView tvActivityArea;
    }

    /**
     * Caches a child row's views so that recycled rows skip findViewById.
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
