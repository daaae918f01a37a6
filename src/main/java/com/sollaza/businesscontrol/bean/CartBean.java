/*
 * Holds a goods id and a store id as private strings, with no accessors and no constructor
 * arguments.
 */
package com.sollaza.businesscontrol.bean;

public class CartBean {
    private String goodsid;
 private String   storeid;


}
