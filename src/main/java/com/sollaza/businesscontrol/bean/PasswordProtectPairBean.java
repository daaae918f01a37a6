/*
 * Holds one security question and its answer, set through setters only, with no getters to read
 * them back.
 */
package com.sollaza.businesscontrol.bean;

public class PasswordProtectPairBean {
    private String question;
    private String answer;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
