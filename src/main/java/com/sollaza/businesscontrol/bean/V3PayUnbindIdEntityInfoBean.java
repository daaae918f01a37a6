/*
 * Declares a class with no fields or methods of its own.
 */
package com.sollaza.businesscontrol.bean;

public class V3PayUnbindIdEntityInfoBean {
    }
