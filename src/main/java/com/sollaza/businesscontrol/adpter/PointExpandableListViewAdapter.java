/*
 * Drives an expandable list of point totals, where each group is an organisation with its name and
 * total and each child is one of its point entries. Children are always read from the group bean's
 * getItems list, so the group list is the only data source for both levels.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.PointOrgTotalListBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 积分：组为机构（名称、积分合计），子项为该机构的积分明细（名称、积分）。
 * 分组列表为 null 时没有组。
 */
public class PointExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<PointOrgTotalListBean.ListBean> mGroupList;

    /**
     * @param childList 调用方传 null，子项取自每组的 getItems()
     */
    public PointExpandableListViewAdapter(Context context, List<PointOrgTotalListBean.ListBean> groupList,
                                          List<List<PointOrgTotalListBean.ListBean.ItemsBean>> childList) {
        mContext = context;
        mGroupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose items are null counts as having no children, so getChildView is not called
        // for it.
        List<PointOrgTotalListBean.ListBean.ItemsBean> items = mGroupList.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for indices below getChildrenCount, which means items is non-null here.
        return mGroupList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds below returns false because the same id may
        // refer to a different group after the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in every group, e.g. the first child of each group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_point_group, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_org_name);
        TextView point = ViewHolder.get(convertView, R.id.tv_point);
        ImageView arrow = ViewHolder.get(convertView, R.id.img_arrow);
        PointOrgTotalListBean.ListBean bean = mGroupList.get(groupPosition);
        name.setText(UiUtils.getText(bean.getOrgName()));
        point.setText(UiUtils.getText(bean.getTotalPoint()));
        // The arrow is set from isExpanded on every bind, so it flips when the group opens or
        // closes and a recycled group row never keeps the wrong direction.
        arrow.setImageResource(isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_point_child, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView point = ViewHolder.get(convertView, R.id.tv_point);
        // The same getItems path as getChild, so this relies on the same non-null items guaranteed
        // by getChildrenCount.
        PointOrgTotalListBean.ListBean.ItemsBean bean = mGroupList.get(groupPosition).getItems().get(childPosition);
        name.setText(UiUtils.getText(bean.getName()));
        point.setText(UiUtils.getText(bean.getPoint()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so tapping a point entry fires no child click.
        return false;
    }
}
