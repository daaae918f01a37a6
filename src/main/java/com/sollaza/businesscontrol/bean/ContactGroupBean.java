/*
 * A Serializable holder for a group's name and a list value. The list value is kept as a single
 * String, not a collection, so any splitting of it happens outside this class.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class ContactGroupBean implements Serializable {

    /**
     * groupName : 百货
     */

    private String groupName;
    private String list;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
