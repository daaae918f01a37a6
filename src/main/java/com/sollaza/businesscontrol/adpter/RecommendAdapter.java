/*
 * Renders the home screen's recommended activities, each with an image, a short name and one price
 * line. The price line shows the amount with the currency label when an amount is present and not
 * "0"; otherwise it shows the points with the points label. Images load through PhotoUtil with
 * home_recommend as the placeholder.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.util.List;

public class RecommendAdapter extends MyBaseAdapter<HomeDataBean.RecommendActivitysBean> {


    public RecommendAdapter(List<HomeDataBean.RecommendActivitysBean> mDatas, Context context) {
        super(mDatas, context);
    }

    /**
     * Holds a row's child views on its tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView count;
        public TextView rmb;
        public TextView point;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendAdapter.ViewHolder holder;
        // A fresh row is inflated and its children looked up once; a recycled row takes the holder
        // back from its tag.
        if (convertView == null) {
            holder = new RecommendAdapter.ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_recommend, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.rmb = (TextView) convertView.findViewById(R.id.tv_rmb);
            holder.point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        } else {
            holder = (RecommendAdapter.ViewHolder) convertView.getTag();
        }
        PhotoUtil.picassoLoadImg(context, holder.photo, mBaseDatas.get(position).getImgPath(), R.drawable.home_recommend, 95, 95, 60);
        // TextUtils.isEmpty is true for both null and "", so the name view never receives null.
        String name = TextUtils.isEmpty(mBaseDatas.get(position).getShortName()) ? "" : mBaseDatas.get(position).getShortName();
        holder.name.setText(name);
        String amount = mBaseDatas.get(position).getAmount();
        // Only the exact string "0" counts as no amount. A null or empty amount also goes to
        // points, but "0.00" is shown as an amount.
        if (!TextUtils.isEmpty(amount) && !"0".equals(amount)) {
            holder.count.setText("" + mBaseDatas.get(position).getAmount());
            holder.rmb.setVisibility(View.VISIBLE);
            // Both labels are set in each branch, so a recycled row cannot show both the currency
            // and the points label.
            holder.point.setVisibility(View.GONE);
        } else {
            holder.rmb.setVisibility(View.GONE);
            holder.point.setVisibility(View.VISIBLE);
            // The +"" turns the points value into text, whatever its type.
            holder.count.setText("" + mBaseDatas.get(position).getPoint());
        }
        return convertView;
    }
}
