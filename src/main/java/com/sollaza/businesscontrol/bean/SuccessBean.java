/*
 * Empty type with no fields or methods, so an instance carries no data.
 */
package com.sollaza.businesscontrol.bean;

public class SuccessBean {
}
