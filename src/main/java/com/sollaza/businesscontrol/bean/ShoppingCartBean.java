/*
 * Describes one shopping-cart entry that carries both its group data (title id, name and state)
 * and its item's details: content, image path, price, name, return quantity and specification,
 * state and sales volume. There is no constructor beyond the default, so each field starts at
 * null, 0 or 0.0 until its setter runs. Items with the same titleId each hold their own copy of
 * the group fields, so code that builds groups reads them from the items.
 */
package com.sollaza.businesscontrol.bean;

public class ShoppingCartBean {
    private String titleId;
    private  String itemId;
    private  String titleName;
    private int titleState;//分组状态
    private  String itemContent;
    private  String itemImgPath;
    /**
     * Price is a double, so adding prices can show binary rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004; round before display.
     */
    private  double itemMoney;
    private  String itemName;
    /**
     * Defaults to 0 until set, because int has no null.
     */
    private  int itemReturnNumber;

    public String getTitleId() {
        return titleId;
    }

    public String getItemId() {
        return itemId;
    }
    public String getTitleName() {
        return titleName;
    }
    public int getTitleState() {
        return titleState;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemImgPath() {
        return itemImgPath;
    }

    public double getItemMoney() {
        return itemMoney;
    }

    public String getItemName() {
        return itemName;
    }
    public int getItemReturnNumber() {
        return itemReturnNumber;
    }
    public String getItemReturnSpecifications() {
        return itemReturnSpecifications;
    }
    public int getItemState() {
        return itemState;
    }

    public String getItemSalesVolume() {
        return itemSalesVolume;
    }

    /**
     * Declared after the getters that read them; Java allows this because the position of a field
     * in a class does not limit access from methods.
     */
    private  String itemReturnSpecifications;
    private  int itemState;
    private  String itemSalesVolume;

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemImgPath(String itemImgPath) {
        this.itemImgPath = itemImgPath;
    }

    public void setItemMoney(double itemMoney) {
        this.itemMoney = itemMoney;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemReturnNumber(int itemReturnNumber) {
        this.itemReturnNumber = itemReturnNumber;
    }

    public void setItemReturnSpecifications(String itemReturnSpecifications) {
        this.itemReturnSpecifications = itemReturnSpecifications;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public void setItemSalesVolume(String itemSalesVolume) {
        this.itemSalesVolume = itemSalesVolume;
    }
}
