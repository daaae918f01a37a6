package com.sollaza.businesscontrol.bean;

/**
 * /shopcart/sum: the number of units in the cart, shown as the badge text.
 */
public class CartCountBean {

    private String quantity;

    public String getQuantity() {
        return quantity;
    }
}
