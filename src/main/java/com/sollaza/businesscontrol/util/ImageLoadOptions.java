/*
 * Builds display options for Universal Image Loader, one method per kind of image. Most methods
 * share builder(), which uses one drawable for the loading, empty and failed states, caches in
 * memory and on disk, follows EXIF rotation and decodes as RGB_565. The two certificate methods
 * build from scratch and set no placeholder. Each call returns a new options object.
 */
package com.sollaza.businesscontrol.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollaza.businesscontrol.R;

/**
 * Universal Image Loader 的显示配置
 */
public class ImageLoadOptions {

    /**
     * 加载中、地址为空、加载失败都显示 defRes，内存和磁盘缓存
     */
    private static DisplayImageOptions.Builder builder(int defRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defRes)
                .showImageForEmptyUri(defRes)
                .showImageOnFail(defRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 本地图片（引导页、认证时拍的照片）：不缓存到磁盘，按控件大小缩小
     */
    public static DisplayImageOptions getCertificateNextOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 认证照片大图
     */
    public static DisplayImageOptions getCertificateShowOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getHeadOptions() {
        return builder(R.drawable.icon_person_def).build();
    }

    /**
     * 厂家 logo 等普通图片
     */
    public static DisplayImageOptions getOptions() {
        return builder(R.drawable.normal_icon).build();
    }

    /**
     * 商品、活动详情的大图
     */
    public static DisplayImageOptions getDetailsBigOptions() {
        // Keeps the shared defaults and adds exact downscaling to the view size.
        return builder(R.drawable.img_bc_nogood).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 聊天、联系人列表的圆形头像
     */
    public static DisplayImageOptions getChatHeadOptions() {
        // A corner radius of 1000 pixels is more than half of any usual avatar size, so the
        // rounded corners meet and the picture is drawn as a circle.
        return builder(R.drawable.icon_person_def).displayer(new RoundedBitmapDisplayer(1000)).build();
    }

    /**
     * 联系人详情的大头像
     */
    public static DisplayImageOptions getChatHeadDetailsOptions() {
        return builder(R.drawable.contacts_img_bigphoto).build();
    }
}
