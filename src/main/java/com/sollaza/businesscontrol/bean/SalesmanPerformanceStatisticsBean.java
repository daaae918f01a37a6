/*
 * Carries order and return counts as ten string fields, filled by the ten-argument constructor or
 * by setters and read back through getters. No field is parsed, totalled or validated here. A
 * value such as orderQuantity may therefore be null, empty or non-numeric, and any arithmetic or
 * formatting happens in the caller.
 */
package com.sollaza.businesscontrol.bean;

public class SalesmanPerformanceStatisticsBean {

    /**
     * orderQuantity : 订单量
     * unconfirmed : 待确认
     * notReceiveGoods : 待收货
     * complete : 已完成
     * returnRequest : 申请退货
     * returnConfirmation : 待确认退货
     * returnRejected : 已拒绝退货
     * returnComplete : 完成退货
     * theNumberSummary : 上月销量（合计）
     */
    private String orderQuantity;
    private String unconfirmed;
    private String notReceiveGoods;
    private String complete;
    /**
     * Not listed in the key above; it sits between complete and returnRequest, and the constructor
     * takes it in that same fifth position.
     */
    private String todayNumberChargeback;
    private String returnRequest;
    private String returnConfirmation;
    private String returnRejected;
    private String returnComplete;
    /**
     * Held as text like the other counts, so it is not summed from the fields above; whatever
     * value is set is returned unchanged.
     */
    private String theNumberSummary;

    /**
     * Leaves every field null until its setter runs.
     */
    public SalesmanPerformanceStatisticsBean() {
    }

    /**
     * Parameters are all Strings in field-declaration order, so the compiler cannot catch two
     * arguments given in the wrong place, for example unconfirmed and notReceiveGoods swapped; the
     * mix-up shows only in displayed values.
     */
    public SalesmanPerformanceStatisticsBean(String orderQuantity, String unconfirmed, String notReceiveGoods, String complete, String todayNumberChargeback, String returnRequest, String returnConfirmation, String returnRejected, String returnComplete, String theNumberSummary) {
        this.orderQuantity = orderQuantity;
        this.unconfirmed = unconfirmed;
        this.notReceiveGoods = notReceiveGoods;
        this.complete = complete;
        this.todayNumberChargeback = todayNumberChargeback;
        this.returnRequest = returnRequest;
        this.returnConfirmation = returnConfirmation;
        this.returnRejected = returnRejected;
        this.returnComplete = returnComplete;
        this.theNumberSummary = theNumberSummary;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getUnconfirmed() {
        return unconfirmed;
    }

    public void setUnconfirmed(String unconfirmed) {
        this.unconfirmed = unconfirmed;
    }

    public String getNotReceiveGoods() {
        return notReceiveGoods;
    }

    public void setNotReceiveGoods(String notReceiveGoods) {
        this.notReceiveGoods = notReceiveGoods;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getTodayNumberChargeback() {
        return todayNumberChargeback;
    }

    public void setTodayNumberChargeback(String todayNumberChargeback) {
        this.todayNumberChargeback = todayNumberChargeback;
    }

    public String getReturnRequest() {
        return returnRequest;
    }

    public void setReturnRequest(String returnRequest) {
        this.returnRequest = returnRequest;
    }

    public String getReturnConfirmation() {
        return returnConfirmation;
    }

    public void setReturnConfirmation(String returnConfirmation) {
        this.returnConfirmation = returnConfirmation;
    }

    public String getReturnRejected() {
        return returnRejected;
    }

    public void setReturnRejected(String returnRejected) {
        this.returnRejected = returnRejected;
    }

    public String getReturnComplete() {
        return returnComplete;
    }

    public void setReturnComplete(String returnComplete) {
        this.returnComplete = returnComplete;
    }

    public String getTheNumberSummary() {
        return theNumberSummary;
    }

    public void setTheNumberSummary(String theNumberSummary) {
        this.theNumberSummary = theNumberSummary;
    }
}
