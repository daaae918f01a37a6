/*
 * Renders promotion rows in the same item layout as the detail list, fed from a fragment's
 * activity list. Each row shows a thumbnail, name, participant count, points, praise rate and days
 * remaining, with that count taken against the server clock via deviationTime. Limit views are
 * first all made visible and then narrowed by type id. Rows here get no click handler.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ProductFragmentBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.NumberUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductFragmentActionsAdapter extends MyBaseAdapter<ProductFragmentBean.ActivitysBean.ListBean> {

    /**
     * Holds a row's child views on its tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView productImg;
        TextView productName;
        TextView productTime;
        TextView productPiont;
        TextView productFavorablerate;
        TextView productJoinnumber;
        View productLine;
        LinearLayout productLimitLayout;
        TextView productTimelimit;
        TextView productNumberlimit;
    }

    /**
     * Milliseconds the device clock runs ahead of the server clock, subtracted to estimate server
     * time.
     */
    private long deviationTime;

    public ProductFragmentActionsAdapter(List<ProductFragmentBean.ActivitysBean.ListBean> mDatas, Context context, long mDeviationTime) {
        super(mDatas, context);
        deviationTime = mDeviationTime;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_products_details_item, null);
            viewHolder = new ViewHolder();
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.action_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.actionname_tv);
            viewHolder.productTime = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.productPiont = (TextView) convertView.findViewById(R.id.point_tv);
            viewHolder.productFavorablerate = (TextView) convertView.findViewById(R.id.favorablerate_tv);
            viewHolder.productJoinnumber = (TextView) convertView.findViewById(R.id.joinnumber_tv);
            viewHolder.productLine = convertView.findViewById(R.id.line_view);
            viewHolder.productLimitLayout = (LinearLayout) convertView.findViewById(R.id.limitaction_layout);
            viewHolder.productTimelimit = (TextView) convertView.findViewById(R.id.timelimit_tv);
            viewHolder.productNumberlimit = (TextView) convertView.findViewById(R.id.numberlimit_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //使用ImageLoader显示缩略图
        ImageLoader.getInstance().displayImage(mBaseDatas.get(position).getImgPath(),
                viewHolder.productImg, ImageLoadOptions.getOptions());
        viewHolder.productName.setText(mBaseDatas.get(position).getName());
        viewHolder.productJoinnumber.setText("已有" + mBaseDatas.get(position).getJoinedNumber() + "个终端参加");
        viewHolder.productPiont.setText(mBaseDatas.get(position).getPoint());
        String value = mBaseDatas.get(position).getPraiseRate();
        // Only a null praise rate shows the no-comments text; any other value is parsed as a float
        // and throws on non-numeric text.
        if (!TextUtils.equals(value,null)){
            float favorableRate = Float.parseFloat(value);
            viewHolder.productFavorablerate.setText("好评率："+ NumberUtils.getPercent(favorableRate));
        }else{
            viewHolder.productFavorablerate.setText("暂无评论");
        }

        // 按与服务器的时间偏差换算出服务器当前时间
        long currentTime = System.currentTimeMillis();
        long systemTime = currentTime - deviationTime ;
        // Milliseconds from the estimated server time until the end date; zero or less is shown as
        // ended.
        long surplusTime = mBaseDatas.get(position).getEndDate() - systemTime;
        if (surplusTime > 0) {
            // 剩余天数向上取整，不足一天按一天显示
            int day = (int) Math.ceil(surplusTime / 86400000.0);
            if (day == 0 ){
                day = 1;
            }
            // Label text comes from the end_time and day string resources, with the day count
            // between them.
            viewHolder.productTime.setText(context.getString(R.string.end_time) + day + context.getString(R.string.day));
        } else {
            viewHolder.productTime.setText("活动已结束");
        }
        int id = mBaseDatas.get(position).getTypeId();
        // All four views are reset to visible on each bind, so a recycled row does not keep what
        // its previous type hid. Then type 1 hides the divider and limit section, type 2 hides the
        // number limit, type 3 hides the time limit, and any other id leaves all of them shown.
        viewHolder.productLine.setVisibility(View.VISIBLE);
        viewHolder.productLimitLayout.setVisibility(View.VISIBLE);
        viewHolder.productNumberlimit.setVisibility(View.VISIBLE);
        viewHolder.productTimelimit.setVisibility(View.VISIBLE);
        if (id == 1) {
            viewHolder.productLine.setVisibility(View.GONE);
            viewHolder.productLimitLayout.setVisibility(View.GONE);
        }
        if (id == 2) {
            viewHolder.productNumberlimit.setVisibility(View.GONE);
        }
        if (id == 3) {
            viewHolder.productTimelimit.setVisibility(View.GONE);
        }
        return convertView;
    }

}
