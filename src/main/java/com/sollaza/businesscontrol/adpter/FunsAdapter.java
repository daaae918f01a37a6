/*
 * Builds the home function grid, where each cell shows a FunsBean's icon, loaded from its URL, and
 * its name. Taps on cells are not handled in this adapter.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3HomeFactoryBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 首页功能网格：图标和名称（点击由 HomeBaseFragment 按 action 处理）
 */
public class FunsAdapter extends MyBaseAdapter<V3HomeFactoryBean.FunsBean> {

    /**
     * Takes the context first and the list second, the reverse of MyBaseAdapter's constructor
     * order.
     */
    public FunsAdapter(Context context, List<V3HomeFactoryBean.FunsBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_funs, null);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.img_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        V3HomeFactoryBean.FunsBean bean = mBaseDatas.get(position);
        // The icon is requested on every bind, with normal_icon passed as the placeholder
        // resource, because a recycled cell still holds the previous item's image.
        PhotoUtil.picassoLoadImg(context, icon, bean.getIcon(), R.drawable.normal_icon);
        name.setText(UiUtils.getText(bean.getName()));
        return convertView;
    }
}
