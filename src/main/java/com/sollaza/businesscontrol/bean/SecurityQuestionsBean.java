/*
 * Holds the available security questions as a plain list of strings.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class SecurityQuestionsBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
