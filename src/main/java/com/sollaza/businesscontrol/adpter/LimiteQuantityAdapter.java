/*
 * Lists recommended offers with an image, a short name and a price, which is either an amount with
 * a currency label or a point value. Unlike the limited-time adapter it has no timer or countdown.
 * Each bind reads the bean fresh and resets the image, name, count and both visibilities.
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

public class LimiteQuantityAdapter extends MyBaseAdapter<HomeDataBean.RecommendActivitysBean> {

    public LimiteQuantityAdapter(List<HomeDataBean.RecommendActivitysBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_home_quantity, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.name= (TextView) convertView.findViewById(R.id.limit_tv_name);
            holder.count= (TextView) convertView.findViewById(R.id.limit_tv_count);
            holder.countRmb= (TextView) convertView.findViewById(R.id.limit_tv_rmb);
            holder.point= (TextView) convertView.findViewById(R.id.tv_point);
            holder.mCvCountdownView = (TextView) convertView.findViewById(R.id.limit_tv_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String url = mBaseDatas.get(position).getImgPath();
        // Loads the image on every bind so that a recycled row gets the new row's image.
        PhotoUtil.picassoLoadImg(context,holder.photo, url, R.drawable.home_recommend,105,
                85,60);
        String name = mBaseDatas.get(position).getShortName();
        // Null or empty names become "" so the previous row's name is cleared.
        holder.name.setText(TextUtils.isEmpty(name)?"":name);
        String amount = mBaseDatas.get(position).getAmount();
        // The amount must be non-empty and not exactly "0". "15" shows 15 with the currency label
        // and hides the point view, while "0" or "" hides the label, shows the point view and puts
        // the point value in the count field; "0.00" still counts as an amount.
        if(!TextUtils.isEmpty(amount)&&!"0".equals(amount)){
            holder.count.setText(""+ mBaseDatas.get(position).getAmount());
            holder.countRmb.setVisibility(View.VISIBLE);
            holder.point.setVisibility(View.GONE);
        }else {
            holder.countRmb.setVisibility(View.GONE);
            holder.point.setVisibility(View.VISIBLE);
            holder.count.setText(""+ mBaseDatas.get(position).getPoint());
        }

        return convertView;
    }
    /**
     * Holder cached in the view tag; being static, it holds no reference to the adapter.
     */
    public static class  ViewHolder{
         public ImageView photo;
         public TextView name;
         public TextView count;
         public TextView point;
         private TextView mCvCountdownView;
        public TextView countRmb;
    }
}
