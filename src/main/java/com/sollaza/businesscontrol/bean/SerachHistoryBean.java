/*
 * Wraps one search-history string, hisroryString, in a serializable holder with a getter and
 * setter; the value is null until set.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class SerachHistoryBean implements Serializable {
    private String hisroryString;

    public String getHisroryString() {
        return hisroryString;
    }

    public void setHisroryString(String hisroryString) {
        this.hisroryString = hisroryString;
    }
}
