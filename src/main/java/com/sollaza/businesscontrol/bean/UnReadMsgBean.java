/*
 * Serializable holder for an unread count and a type id, both strings, so callers parse
 * unreadCount before comparing it with zero or adding counts together.
 */
package com.sollaza.businesscontrol.bean;

import java.io.Serializable;

public class UnReadMsgBean implements Serializable {

    /**
     * unreadCount : 企业消息未读值
     * typeId : 企业ID
     */

    private String typeId;
    private String unreadCount;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }
}
