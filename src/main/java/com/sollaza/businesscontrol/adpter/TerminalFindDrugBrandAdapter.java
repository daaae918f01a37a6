/*
 * Supplies a grid with one item_find_drug_brand cell per FactoryBean, showing the factory logo and
 * name. getView reuses a recycled cell when one is passed in and looks up its img_icon and tv_name
 * views through ViewHolder.get. It hands the logo address to PhotoUtil.picassoLoadImg and the name
 * to UiUtils.getText.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.V3ProductShoppingRecommendBean;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.ViewHolder;

import java.util.List;

/**
 * 终端找药：品牌（厂家）网格，标志和名称
 */
public class TerminalFindDrugBrandAdapter extends MyBaseAdapter<V3ProductShoppingRecommendBean.FactoryBean> {

    public TerminalFindDrugBrandAdapter(Context context, List<V3ProductShoppingRecommendBean.FactoryBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when there is none to reuse. Both views are refilled below in
        // either case, so a reused cell never keeps an earlier position's content.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_find_drug_brand, null);
        }
        ImageView img = ViewHolder.get(convertView, R.id.img_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        V3ProductShoppingRecommendBean.FactoryBean bean = mBaseDatas.get(position);
        // The image is requested again for every bind, with normal_icon passed as the default
        // drawable, so a recycled cell is pointed at this position's logo.
        PhotoUtil.picassoLoadImg(context, img, bean.getLogo(), R.drawable.normal_icon);
        name.setText(UiUtils.getText(bean.getName()));
        return convertView;
    }
}
