/*
 * Drives the product statistics expandable list, where each group is a manufacturer showing its
 * name. Each child is one of its products, showing name, specification, order quantity and return
 * quantity. All data is read from the group list passed in, and children come from each group's
 * getItems.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3StatisticsProductBean;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 产品统计：组为厂家名称，子项为该厂家的商品（名称、规格、订单数量、退单数量）
 */
public class ProductStatisticsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<V3StatisticsProductBean.ListBean> mGroupList;

    public ProductStatisticsAdapter(Context context, List<V3StatisticsProductBean.ListBean> groupList) {
        mContext = context;
        // Keeps the caller's list reference, so later changes to that list appear after
        // notifyDataSetChanged.
        mGroupList = groupList;
    }

    @Override
    public int getGroupCount() {
        // A null list means no groups, so neither group nor child views are requested.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null items count as zero children, so such a group expands to nothing instead of
        // failing.
        List<V3StatisticsProductBean.ListBean.ItemsBean> items = mGroupList.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for indices below getChildrenCount, so items is non-null here.
        return mGroupList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, e.g. child 0 of group 2 and child 0 of group 5
        // both get id 0, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_statistics_group, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_org_name);
        // Only the manufacturer name is bound; unlike the points list, this group row sets no
        // expand arrow.
        name.setText(UiUtils.getText(mGroupList.get(groupPosition).getOrgName()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_product_statistics_child, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_product_name);
        TextView spec = ViewHolder.get(convertView, R.id.tv_spec);
        TextView orderNumber = ViewHolder.get(convertView, R.id.tv_order_number);
        TextView returnNumber = ViewHolder.get(convertView, R.id.tv_return_number);
        V3StatisticsProductBean.ListBean.ItemsBean bean = mGroupList.get(groupPosition).getItems().get(childPosition);
        name.setText(UiUtils.getText(bean.getProductName()));
        spec.setText(UiUtils.getText(bean.getSpec()));
        // Order and return quantities are written on every bind, so recycled rows never keep
        // another product's numbers.
        orderNumber.setText(UiUtils.getText(bean.getOrderQuantity()));
        returnNumber.setText(UiUtils.getText(bean.getReturnQuantity()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so a child click listener on the list receives taps on
        // product rows.
        return true;
    }
}
