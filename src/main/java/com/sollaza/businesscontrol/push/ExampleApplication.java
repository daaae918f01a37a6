/*
 * Application subclass that keeps a static reference to itself and, when the process starts, sets
 * up logging, push and the shared image loader. getInstance returns null until onCreate has run.
 */
package com.sollaza.businesscontrol.push;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化日志、推送和图片加载（统计由友盟按清单中的 appkey 自行初始化）。
 */
public class ExampleApplication extends Application {
    private static ExampleApplication instance;

    public static ExampleApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup, so getInstance is already non-null for anything those
        // calls trigger.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // The push library's debug output is switched off before the library is initialized.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 第一个界面的 initData 已会显示图片，早于 BaseActivity.initImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
