/*
 * Shows a caller-built list of ImageViews as pager pages by attaching the view for each position
 * to the pager container.
 */
package com.sollaza.businesscontrol.adpter;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页：每页一张图片
 */
public class WelcomePageAdapter extends BasePageAdapter<ImageView> {

    public WelcomePageAdapter(List<ImageView> imageViews) {
        super(imageViews, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mBaseData.get(position);
        // The ImageView itself is returned as the page key. Each view can have only one parent, so
        // the same ImageView must not be in the list twice.
        container.addView(imageView);
        return imageView;
    }
}
