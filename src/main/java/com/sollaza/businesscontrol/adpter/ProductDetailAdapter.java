/*
 * Renders promotion rows with a thumbnail, name, participant count, days remaining, points, praise
 * rate and a limit section chosen by type id. Days remaining are measured against the server
 * clock, which is derived from the device clock minus deviationTime. Tapping a row starts
 * ActionDetailsInforActivity with the row's id under the extra key "ActionDetailsInforActivityId".
 */
package com.sollaza.businesscontrol.adpter;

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
import com.sollaza.businesscontrol.bean.ProductListBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.NumberUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductDetailAdapter extends MyBaseAdapter<ProductListBean.ProductActionBean> {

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
     * Milliseconds the device clock runs ahead of the server clock; it is subtracted from
     * System.currentTimeMillis() to estimate server time.
     */
    private long deviationTime;

    public ProductDetailAdapter(List<ProductListBean.ProductActionBean> mDatas, Context context,long mDeviationTime) {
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
        ImageLoader.getInstance().displayImage(mBaseDatas.get(position).getImgPath(),viewHolder.productImg, ImageLoadOptions.getOptions());
        viewHolder.productName.setText(mBaseDatas.get(position).getName());
        viewHolder.productJoinnumber.setText("已有" + mBaseDatas.get(position).getJoinedNumber() + "个终端参加");
        // 按与服务器的时间偏差换算出服务器当前时间
        long currentTime = System.currentTimeMillis();
        long systemTime = currentTime - deviationTime ;
        // Milliseconds from the estimated server time until the row's end date; zero or less is
        // shown as ended.
        long surplusTime = mBaseDatas.get(position).getEndDate() - systemTime;
        if (surplusTime > 0) {
            // Integer division drops the fraction, so 36 hours left shows 1 day and anything under
            // 24 hours shows 0 days.
            long day = surplusTime / 1000 /60/60/24;
            viewHolder.productTime.setText("距离结还有："+day+"天");
        } else {
            viewHolder.productTime.setText("活动已结束");
        }
        viewHolder.productPiont.setText(mBaseDatas.get(position).getPoint());
        String value = mBaseDatas.get(position).getPraiseRate();
        // TextUtils.equals with null is true only for a null value. Any other string, including an
        // empty one, goes to Float.parseFloat, which throws NumberFormatException on text that is
        // not a number.
        if (!TextUtils.equals(value,null)){
            float favorableRate = Float.parseFloat(value);
            viewHolder.productFavorablerate.setText("好评率："+ NumberUtils.getPercent(favorableRate));
        }else{
            viewHolder.productFavorablerate.setText("暂无评论");
        }
        // Only type ids 1, 2 and 3 change visibility; for any other id the row keeps whatever
        // visibility its inflated layout or previous binding left.
        int id = mBaseDatas.get(position).getTypeId();
        // Type 1 hides the divider and the whole limit section, type 2 shows it with only the time
        // limit, and type 3 shows it with only the number limit.
        if (id == 1) {
            viewHolder.productLine.setVisibility(View.GONE);
            viewHolder.productLimitLayout.setVisibility(View.GONE);
        }
        if (id == 2) {
            viewHolder.productLine.setVisibility(View.VISIBLE);
            viewHolder.productLimitLayout.setVisibility(View.VISIBLE);
            viewHolder.productTimelimit.setVisibility(View.VISIBLE);
            viewHolder.productNumberlimit.setVisibility(View.GONE);
        }
        if (id == 3) {
            viewHolder.productLine.setVisibility(View.VISIBLE);
            viewHolder.productLimitLayout.setVisibility(View.VISIBLE);
            viewHolder.productNumberlimit.setVisibility(View.VISIBLE);
            viewHolder.productTimelimit.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind; it captures position and reads the id from
        // mBaseDatas when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActionDetailsInforActivity.class);
                i.putExtra("ActionDetailsInforActivityId", mBaseDatas.get(position).getId());
                context.startActivity(i);
            }
        });
        return convertView;
    }

}
