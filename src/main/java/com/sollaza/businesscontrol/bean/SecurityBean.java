/*
 * Lists security question and answer pairs. Unlike the read-only beans, ListBean has setters, so
 * entries can be edited in place after loading.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class SecurityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has the same two fields as PasswordProtectPairBean, but that type offers only setters.
     */
    public static class ListBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
