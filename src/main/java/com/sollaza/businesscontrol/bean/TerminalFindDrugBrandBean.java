/*
 * Pairs a drug name with an image string, drugImgage, set through the two-argument constructor or
 * through setters; the no-argument constructor leaves both null.
 */
package com.sollaza.businesscontrol.bean;

public class TerminalFindDrugBrandBean {

    /**
     * drugName : 危舒停
     */
    private String drugName;
    private String drugImgage;

    public TerminalFindDrugBrandBean() {
    }

    public TerminalFindDrugBrandBean(String drugName, String drugImgage) {
        this.drugName = drugName;
        this.drugImgage = drugImgage;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugImgage() {
        return drugImgage;
    }

    public void setDrugImgage(String drugImgage) {
        this.drugImgage = drugImgage;
    }
}
