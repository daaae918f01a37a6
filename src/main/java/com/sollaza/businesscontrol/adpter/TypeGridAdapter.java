/*
 * Fills item_type_gridview cells with a RecommendBean's text and image, reusing cells through a
 * ViewHolder stored as the view tag.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.RecommendBean;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.util.List;

public class TypeGridAdapter extends MyBaseAdapter<RecommendBean> {

    public TypeGridAdapter(List<RecommendBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated and its views are looked up only once. A recycled cell reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.type_tv_name);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.type_img_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mBaseDatas.get(position).getStr());
        // The image path is handed to PhotoUtil on every bind, so a recycled cell gets the image
        // of the item now at this position.
        PhotoUtil.picassoLoadImg(context, viewHolder.photo, mBaseDatas.get(position).getImgPath());
        return convertView;
    }

    /**
     * A static nested class keeps no reference to the adapter, so it only caches the cell's two
     * views.
     */
    static class ViewHolder {
        public TextView name;
        public ImageView photo;
    }
}
