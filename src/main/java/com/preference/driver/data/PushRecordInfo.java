/*
 * Database-mapped record of a received push message, stored in table "gexinInfo" by the
 * annotation-driven mapper. _id is the primary key, and serialVersionUID is marked @Transient so
 * it is not stored as a column. The remaining fields are public and also exposed through plain
 * getters and setters.
 */
package com.preference.driver.data;

import com.preference.driver.git.db.annotation.sqlite.Id;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

@Table(name = "gexinInfo")
public class PushRecordInfo extends BaseData {

    @Transient
    private static final long serialVersionUID = 1L;
    public int driverId;

    /**
     * Holds a separate numeric id next to the primary key _id; the two are independent fields.
     */
    public long sid;

    @Id
    public long _id;
    /**
     * msgId and messageid are distinct fields and are stored separately.
     */
    public String msgId;
    public String messageid;
    public String taskid;
    public String channel;
    /**
     * A numeric source code, stored as given.
     */
    public int src;
    /**
     * A timestamp stored as a long; the shown code never sets it itself.
     */
    public long millis;

    /**
     * Always returns null, so this record reports no real id to BaseData callers.
     */
    @Override
    public String getRealId() {
        return null;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
