/*
 * Collects the inputs for creating an order: either a single goods item or a map of goods keyed by
 * string, the group count and group price, a specification quantity, and two factory-preference
 * values. It is a plain mutable holder with no checks. The int and double fields default to 0, and
 * the others to null, until they are set.
 */
package com.sollaza.businesscontrol.bean;

import java.util.Map;

public class CreateOrderBean {
    private GoodsBean goodsBean;

    private int groupCount;//团数
    /**
     * Held as a double, so sums of prices can carry binary rounding; format the value before
     * display.
     */
    private double groupPrice;//团价
    private String factoryPreference;//厂家优惠 1促销，2活动
    private String factoryPreferenceState;//厂家优惠是否有选列表页面进入的
    /**
     * Keys are strings chosen by the caller. Putting a second value under an existing key replaces
     * the first, as with any Map.
     */
    private Map<String,GoodsBean> goodsList;
    private int groupGoodsCount;//规格：数量
    public int getGroupGoodsCount() {
        return groupGoodsCount;
    }

    public void setGroupGoodsCount(int groupGoodsCount) {
        this.groupGoodsCount = groupGoodsCount;
    }

    public Map<String, GoodsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's map reference, so changes made to that map afterwards are visible here.
     */
    public void setGoodsList(Map<String, GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public GoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getFactoryPreference() {
        return factoryPreference;
    }

    public void setFactoryPreference(String factoryPreference) {
        this.factoryPreference = factoryPreference;
    }

    public String getFactoryPreferenceState() {
        return factoryPreferenceState;
    }

    public void setFactoryPreferenceState(String factoryPreferenceState) {
        this.factoryPreferenceState = factoryPreferenceState;
    }
}
