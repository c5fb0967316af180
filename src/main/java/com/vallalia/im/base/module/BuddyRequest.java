package com.vallalia.im.base.module;

/**
 * A friend request: the other user's id, the reason given, its status (0 pending), direction
 * (1 when this user received it) and time in milliseconds.
 */
public class BuddyRequest extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private String reason;
    private int status;
    private int direction;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
