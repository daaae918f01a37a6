/*
 * Pairs a monthly result figure, held as an int, with its display name.
 */
package com.sollaza.businesscontrol.bean;

public class ResultsThisMonthBean {
    private int resultsNumber;//结果的数字
    private String resultsName;//结果的名字

    /**
     * resultsNumber starts at 0 and resultsName at null until the setters are called.
     */
    public ResultsThisMonthBean() {
    }

    public ResultsThisMonthBean(int resultsNumber, String resultsName) {
        this.resultsNumber = resultsNumber;
        this.resultsName = resultsName;
    }

    public int getResultsNumber() {
        return resultsNumber;
    }

    public void setResultsNumber(int resultsNumber) {
        this.resultsNumber = resultsNumber;
    }

    public String getResultsName() {
        return resultsName;
    }

    public void setResultsName(String resultsName) {
        this.resultsName = resultsName;
    }


}
