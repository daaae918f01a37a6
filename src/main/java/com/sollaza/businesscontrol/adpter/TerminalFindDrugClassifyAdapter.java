/*
 * Supplies a grid with one item_find_drug_classify cell per TypesBean, showing the category icon
 * and name. getView reuses a recycled cell when one is passed in and looks up its img_icon and
 * tv_name views through ViewHolder.get. It hands the icon address to PhotoUtil.picassoLoadImg and
 * the name to UiUtils.getText.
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
 * 终端找药：分类网格，图标和分类名
 */
public class TerminalFindDrugClassifyAdapter extends MyBaseAdapter<V3ProductShoppingRecommendBean.TypesBean> {

    public TerminalFindDrugClassifyAdapter(Context context, List<V3ProductShoppingRecommendBean.TypesBean> mDatas) {
        super(mDatas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when there is none to reuse. Both views are refilled below
        // either way, so a reused cell never keeps an earlier category.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_find_drug_classify, null);
        }
        ImageView img = ViewHolder.get(convertView, R.id.img_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        V3ProductShoppingRecommendBean.TypesBean bean = mBaseDatas.get(position);
        // The image is requested again on every bind, with normal_icon passed as the default
        // drawable, so a recycled cell switches to this position's icon.
        PhotoUtil.picassoLoadImg(context, img, bean.getIcon(), R.drawable.normal_icon);
        name.setText(UiUtils.getText(bean.getName()));
        return convertView;
    }
}
