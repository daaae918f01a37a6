package com.sollaza.businesscontrol.bean;

/**
 * 订单类型, as the server's order "type" field: 0 activity order, 1 normal (product) order.
 */
public enum OrderType {
    ACTIVITY(0),    //活动订单
    NORMAL(1),      //常规订单
    ;

    private int mValue;

    OrderType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
