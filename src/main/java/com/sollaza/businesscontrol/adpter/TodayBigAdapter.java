/*
 * Binds recommended-product beans into rows that show an image and a name, reusing inflated rows
 * through a ViewHolder kept as the view's tag. The final position shows a fixed drawable instead
 * of its bean's photo, but it still shows that bean's name.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3HomeTerminalBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class TodayBigAdapter extends MyBaseAdapter<V3HomeTerminalBean.RecommendProductsBean> {

    public TodayBigAdapter(List<V3HomeTerminalBean.RecommendProductsBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holer;
        // A row is inflated only when there is no recycled view. The holder is stored as the tag
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.today_big_item, null);
            holer = new ViewHolder();
            holer.imgActivityPhoto = (ImageView) convertView.findViewById(R.id.img_activity_photo);
            holer.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        // the last item shows a fixed "all products" image
        if (mBaseDatas.size() - 1 == position) {
            holer.imgActivityPhoto.setImageResource(R.drawable.all_product2);
        } else {
            // Every other position loads its bean's photo. For example, with three beans,
            // positions 0 and 1 load photos here and position 2 gets the drawable.
            PhotoUtil.picassoLoadImg(context, holer.imgActivityPhoto, mBaseDatas.get(position).getPhoto());
        }
        // The name is passed through UiUtils.getText for every position, including the last one.
        holer.tvActivityName.setText(UiUtils.getText(mBaseDatas.get(position).getCommonName()));
        return convertView;
    }

    private class ViewHolder {
        ImageView imgActivityPhoto;
        TextView tvActivityName;
    }
}
