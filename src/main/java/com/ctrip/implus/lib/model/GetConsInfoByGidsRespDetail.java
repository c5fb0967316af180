/*
 * One entry per gid: its unread count and a Message; the class has setters only, so nothing here
 * reads the values back.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.model.message.Message;

public class GetConsInfoByGidsRespDetail {
    private String gid;
    private int unreadCount;
    private Message message;

    public void setGid(String p0) {
        this.gid = p0;
    }
    public void setUnreadCount(int p0) {
        this.unreadCount = p0;
    }
    public void setMessage(Message p0) {
        this.message = p0;
    }
}
