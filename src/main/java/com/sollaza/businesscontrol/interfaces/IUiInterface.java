/*
 * Steps a screen implements to set itself up: layout id, views, data, listeners and one shared
 * click handler.
 */
package com.sollaza.businesscontrol.interfaces;

import android.view.View;

public interface IUiInterface {
    int getLayoutId();          //获取布局
    void initView();            //初始化视图
    void initData();            //初始化数据
    void initListener();        //初始化监听器
    void processClick(View v);  //集中处理点击事件

}
