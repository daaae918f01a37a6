/*
 * Builds the home page's activity rows: image, title, rating, participant count, money or points,
 * a time status and a type tag. Tapping a row opens ActionDetailsInforActivity. All time checks
 * use the current clock minus the deviation passed to the constructor, and that deviation is also
 * forwarded to the detail screen. A second offset, stored under "serverJetLag" in shared
 * preferences, is read once at construction and handed to UiUtils.setDateTime for the running-time
 * display.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ActionDetailsInforActivity;
import com.sollaza.businesscontrol.bean.ActivityListBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *  首页活动列表适配器
 *
 */
public class ActivityListAdapter extends MyBaseAdapter<ActivityListBean.ListBean> {
    /**
     * Offset subtracted from System.currentTimeMillis() to get the "now" that start and end dates
     * are compared against. It is also sent to the detail screen as an extra.
     */
    private long mDeviationTime;
    /**
     * Read once in the constructor, so a later change to the stored value only takes effect in a
     * new adapter.
     */
    private long mJetLag;

    public ActivityListAdapter(List<ActivityListBean.ListBean> mDatas, Context context, long deviationTime) {
        super(mDatas, context);
        mDeviationTime = deviationTime;
        mJetLag = SharePreferenceUtil.getLong(context, "serverJetLag");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activity_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.item_activity_img_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_activity_tv_name);
            viewHolder.tvRmb = (TextView) convertView.findViewById(R.id.item_activity_tv_rmb);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.item_activity_tv_content);
            viewHolder.tvTimeStart = (TextView) convertView.findViewById(R.id.item_activity_tv_time_start);
            viewHolder.tvTimeEnd = (TextView) convertView.findViewById(R.id.item_activity_tv_time_end);
            viewHolder.tvSpec = (TextView) convertView.findViewById(R.id.item_activity_tv_spec);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.item_activity_comment);
            viewHolder.tvJoin = (TextView) convertView.findViewById(R.id.item_activity_join);
            viewHolder.llShowAll = (LinearLayout) convertView.findViewById(R.id.item_activity_show_all);
            viewHolder.tvShowTime = (TextView) convertView.findViewById(R.id.item_activity_time);
            viewHolder.tvShowGet = (TextView) convertView.findViewById(R.id.item_activity_get);
            viewHolder.llRunningContent = (LinearLayout) convertView.findViewById(R.id.ll_running_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //图片
        PhotoUtil.picassoLoadImg(context, viewHolder.imgPhoto, mBaseDatas.get(position).getImgPath(), R.drawable.home_finddrug, 70, 70, 60);
        //标题
        viewHolder.tvName.setText(mBaseDatas.get(position).getName() == null ? "" : mBaseDatas.get(position).getName());
        //好评率 已有参与终端
        String praiseRate = mBaseDatas.get(position).getPraiseRate();
        if (null != praiseRate) {
            // praiseRate is a fraction held as text. It is multiplied by 100 and truncated by the
            // int cast, so "0.987" shows "好评率98%". Text that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            viewHolder.tvComment.setText("好评率" + (int) (Double.parseDouble(mBaseDatas.get(position).getPraiseRate()) * 100) + "%");
        } else {
            viewHolder.tvComment.setText("暂无评论");
        }
        viewHolder.tvJoin.setText("已有" + mBaseDatas.get(position).getJoinedNumber() + "终端参加");

        // The activity counts as not started when its start date is later than the corrected now.
        // Example: now 10,000, deviation 1,000, start 9,500 gives 9,500 > 9,000, so it is not
        // started.
        if (mBaseDatas.get(position).getStartDate() > (System.currentTimeMillis() - mDeviationTime)) {

            viewHolder.tvTimeEnd.setText("活动未开始");
            // This overrides the rating text set above, so an activity that has not started always
            // shows no reviews. The participant count and the running-time block are hidden as
            // well.
            viewHolder.tvComment.setText("暂无评论");
            viewHolder.tvJoin.setVisibility(View.GONE);
            viewHolder.tvTimeEnd.setVisibility(View.VISIBLE);
            viewHolder.llRunningContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvJoin.setVisibility(View.VISIBLE);
            //活动结束时间
            long endDate = mBaseDatas.get(position).getEndDate();
            //活动时间结束判断
            long activityTime = endDate - (System.currentTimeMillis() - mDeviationTime);
            //活动结束时间格式化
            String formatDate = Util.getFormatDate(String.valueOf(endDate));
            // activityTime is the milliseconds left from the corrected now to endDate. Example:
            // end 20,000 and corrected now 9,000 leave 11,000, so the activity is running. Zero or
            // less means it is over.
            if (activityTime > 0) {
                int day = (int) Math.ceil(activityTime / (1000 * 3600 * 24));
                viewHolder.tvTimeEnd.setVisibility(View.GONE);
                viewHolder.llRunningContent.setVisibility(View.VISIBLE);
                // Only the running block stays visible. Its time text comes from
                // UiUtils.setDateTime, using the end date, its formatted string and the stored
                // offset.
                UiUtils.setDateTime(context, viewHolder.tvTimeStart, endDate, formatDate, mJetLag, R.color.color_666666);
            } else {
                viewHolder.tvTimeEnd.setText(context.getString(R.string.activity_is_over));
                viewHolder.tvTimeEnd.setVisibility(View.VISIBLE);
                viewHolder.llRunningContent.setVisibility(View.GONE);
            }
        }
        // A positive amount shows the money value beside the RMB mark. Otherwise the point value
        // is shown beside tvSpec, and tvRmb is hidden.
        if (mBaseDatas.get(position).getAmount() > 0) {
            viewHolder.tvContent.setText("" + mBaseDatas.get(position).getAmount());
            viewHolder.tvSpec.setVisibility(View.GONE);
            viewHolder.tvRmb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContent.setText("" + mBaseDatas.get(position).getPoint());
            viewHolder.tvRmb.setVisibility(View.GONE);
            viewHolder.tvSpec.setVisibility(View.VISIBLE);
        }
        //根据活动类型显示时间或提货标签
        String typeId = mBaseDatas.get(position).getTypeId();
        // typeId "2" shows the time tag and "3" shows the pickup tag. Any other or empty value
        // hides the whole tag row.
        if (!TextUtils.isEmpty(typeId) && "2".equals(typeId)) {
            viewHolder.llShowAll.setVisibility(View.VISIBLE);
            viewHolder.tvShowTime.setVisibility(View.VISIBLE);
            viewHolder.tvShowGet.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(typeId) && "3".equals(typeId)) {
            viewHolder.llShowAll.setVisibility(View.VISIBLE);
            viewHolder.tvShowTime.setVisibility(View.GONE);
            viewHolder.tvShowGet.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llShowAll.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the recycled row's old one. The click
        // therefore always uses this call's position, which is why the position parameter is
        // final.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startUI(ActionDetailsInforActivity.class, mBaseDatas.get(position).getId());
            }
        });
        return convertView;
    }


    /**
     * @param ms
     * @return java.lang.String
     * @Title: formatDuring
     * @Description: 时间戳按dd:hh:mm:ss格式化后取天数部分
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDuring(long ms) {
        // Treats ms as a date in the default time zone and returns its two-digit day of month, not
        // a count of days. For example, 0 ms gives "01" in any zone at or east of UTC. If
        // formatting throws, the message is logged and the empty string is returned.
        String result = "";
        try {
            Date date = new Date(ms);
            SimpleDateFormat sdf = new SimpleDateFormat("dd:hh:mm:ss");
            String[] split = sdf.format(date).split(":");
            result = split[0];
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return result;
    }

    /**
     * Starts clazz from the adapter's context. The clock deviation is put under
     * "ActivityListActivityTime" and the activity id under "ActionDetailsInforActivityId".
     */
    private void startUI(Class<?> clazz, String id) {
        Intent intent = new Intent(context, clazz);
        //活动的时间结束
        intent.putExtra("ActivityListActivityTime", mDeviationTime);
        intent.putExtra("ActionDetailsInforActivityId", id);
        context.startActivity(intent);
    }

    static class ViewHolder {
        public ImageView imgPhoto;
        public TextView tvName;
        public TextView tvTimeStart;
        public TextView tvTimeEnd;
        public TextView tvContent;
        public TextView tvSpec;
        public TextView tvRmb;
        public TextView tvComment;
        public TextView tvJoin;
        public LinearLayout llShowAll;
        public TextView tvShowTime;
        public TextView tvShowGet;
        public LinearLayout llRunningContent;
    }
}
