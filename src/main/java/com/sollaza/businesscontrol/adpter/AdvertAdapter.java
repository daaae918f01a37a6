/*
 * Builds the home advertisement pager; each page gets a new center-cropped ImageView loaded from
 * the ad's image URL through Universal Image Loader, with a click that opens the ad's link when
 * one exists.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollaza.businesscontrol.activity.AdvertisementActivity;
import com.sollaza.businesscontrol.bean.AdvertisementBean;
import com.sollaza.businesscontrol.util.ImageLoadOptions;

import java.util.List;

/**
 * 首页广告轮播。多于一张时页数不设上限，第 position 页显示第 position % size 张（AdvertLayout 的小圆点同样取模）。
 * 点击有链接的广告打开 AdvertisementActivity。
 */
public class AdvertAdapter extends BasePageAdapter<AdvertisementBean.ListBean> {

    public AdvertAdapter(List<AdvertisementBean.ListBean> data, Context context) {
        super(data, context);
    }

    @Override
    public int getCount() {
        int size = super.getCount();
        // With zero or one ad the real size is returned, so an empty list gives no pages and the
        // modulo below never divides by zero.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three ads, page 7 shows 7 % 3 = 1, the second ad.
        final AdvertisementBean.ListBean bean = mBaseData.get(position % mBaseData.size());
        // A fresh view is made per page because the same ad can back several pages.
        ImageView imageView = new ImageView(mBaseContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(bean.getImgUrl(), imageView, ImageLoadOptions.getOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(mBaseContext, AdvertisementActivity.class);
                    intent.putExtra("weburl", bean.getUrl());
                    mBaseContext.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }
}
