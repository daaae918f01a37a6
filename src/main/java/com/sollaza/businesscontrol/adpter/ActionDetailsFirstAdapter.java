/*
 * Pages through a fixed list of caller-supplied ImageViews, passing no context to the base
 * adapter.
 */
package com.sollaza.businesscontrol.adpter;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 详情页轮播图：每页一张图片
 */
public class ActionDetailsFirstAdapter extends BasePageAdapter<ImageView> {

    public ActionDetailsFirstAdapter(List<ImageView> imageViews) {
        super(imageViews, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mBaseData.get(position);
        // The caller's view itself is attached, so every entry must be a distinct ImageView.
        container.addView(imageView);
        return imageView;
    }
}
