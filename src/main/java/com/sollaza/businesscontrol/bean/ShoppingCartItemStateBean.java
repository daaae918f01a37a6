/*
 * Holds the per-item state of a cart row: product id, price text, quantity, a countPrice figure,
 * checked flags for the item and its title, and an input count. The only constructor sets every
 * field except countPrice, which stays 0.0 until setCountPrice is called. Nothing here multiplies
 * price by quantity.
 */
package com.sollaza.businesscontrol.bean;

public class ShoppingCartItemStateBean {
    private double countPrice;
    private  String productId;
    /**
     * Price is text while countPrice is a double, so callers parse price themselves before
     * computing totals.
     */
    private  String price;
    private  int quantity;
    public double getCountPrice() {
        return countPrice;
    }

    public void setCountPrice(double countPrice) {
        this.countPrice = countPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Parameter order differs from field order and leaves out countPrice; for example new
     * ShoppingCartItemStateBean(2, "9.50", "p1", true, 2, false) gives quantity 2 and inputNumber
     * 2 but countPrice 0.0.
     */
    public ShoppingCartItemStateBean(int quantity,String price,String productId,boolean childCheck , int inputNumber, boolean titleCheck){
        this.quantity = quantity;
        this.childCheck = childCheck;
        this.inputNumber = inputNumber;
        this.titleCheck = titleCheck;
        this.productId = productId;
        this.price = price;
    }
    private boolean childCheck;//真品是否选中
    private int inputNumber;//输入的购物车真品数量或者赠品数量
    private boolean titleCheck;//标题是否选中

    public boolean isChildCheck() {
        return childCheck;
    }

    public void setChildCheck(boolean childCheck) {
        this.childCheck = childCheck;
    }

    public int getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(int inputNumber) {
        this.inputNumber = inputNumber;
    }

    public boolean isTitleCheck() {
        return titleCheck;
    }

    public void setTitleCheck(boolean titleCheck) {
        this.titleCheck = titleCheck;
    }
}
