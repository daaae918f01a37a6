package com.sollaza.businesscontrol.bean;

/**
 * A placeholder row of the news list; it carries no data.
 */
public class InformationBean {
}
