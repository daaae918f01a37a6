package com.sollaza.businesscontrol.bean;

/**
 * Answer of calls whose body is not read (device/bindJPush, register/update, activity/expectJoin):
 * only a non-null bean counts.
 */
public class ErrorMessageBean {
}
