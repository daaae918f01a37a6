/*
 * Pairs a classification name with an image string, classifyImgage. The two-argument constructor
 * takes the name first and the image second, and the empty constructor leaves both null.
 */
package com.sollaza.businesscontrol.bean;

public class TerminalFindDrugClassifyBean {


    /**
     * classifyName : 药品主题
     * classifyImgage : 药品主题图片
     */
    private String classifyName;
    private String classifyImgage;

    public TerminalFindDrugClassifyBean(String classifyName,String classifyImgage){
        this.classifyName = classifyName;
        this.classifyImgage = classifyImgage;
    }

    public TerminalFindDrugClassifyBean() {
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyImgage() {
        return classifyImgage;
    }

    public void setClassifyImgage(String classifyImgage) {
        this.classifyImgage = classifyImgage;
    }
}
