/*
 * Builds the home manufacturer grid, where each cell shows a FactorysBean's image, loaded from its
 * orgImg URL, and its orgName.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 首页厂家网格：厂家图片和名称
 */
public class ManufactureAdapter extends MyBaseAdapter<HomeDataBean.FactorysBean> {

    public ManufactureAdapter(List<HomeDataBean.FactorysBean> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_manufacture, null);
        }
        ImageView photo = ViewHolder.get(convertView, R.id.img_photo);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        HomeDataBean.FactorysBean bean = mBaseDatas.get(position);
        // The image is requested on every bind, with normal_icon as the placeholder resource,
        // because a recycled cell still holds the previous manufacturer's picture.
        PhotoUtil.picassoLoadImg(context, photo, bean.getOrgImg(), R.drawable.normal_icon);
        name.setText(UiUtils.getText(bean.getOrgName()));
        return convertView;
    }
}
