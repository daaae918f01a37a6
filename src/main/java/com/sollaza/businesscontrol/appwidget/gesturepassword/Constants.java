package com.sollaza.businesscontrol.appwidget.gesturepassword;

/**
 * 常量类
 */
public class Constants {
    /**
     * 九个小圆点，正常状态
     */
    public static final int POINT_STATE_NORMAL = 0;

    /**
     * 九个小圆点，选中状态
     */
    public static final int POINT_STATE_SELECTED = 1;

    /**
     * 九个小圆点，错误状态
     */
    public static final int POINT_STATE_WRONG = 2;

}
