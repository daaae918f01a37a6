/*
 * Shows each dealer as a single image row, loading the dealer's org image through PhotoUtil with
 * home_commerce as the placeholder and reusing row views through a ViewHolder stored in the tag.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.util.List;

public class CommerceAdapter extends MyBaseAdapter<HomeDataBean.DealersBean> {
    public CommerceAdapter(List<HomeDataBean.DealersBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Holder creation and lookup happen only for a new view; a recycled view returns its
        // holder from the tag, and the image is reloaded on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_commerce, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhotoUtil.picassoLoadImg(context, viewHolder.photo, mBaseDatas.get(position).getOrgImg(), R.drawable.home_commerce);
        return convertView;
    }

    static class ViewHolder {
        //图片
        public ImageView photo;
    }
}
