package com.sollaza.businesscontrol.bean;

/**
 * Only named by interfaces/IRetrofitOrderService; nothing reads it.
 */
public class AgreementBean {
}
