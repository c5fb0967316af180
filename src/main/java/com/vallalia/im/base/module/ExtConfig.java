package com.vallalia.im.base.module;

/**
 * Extra per-user settings kept in the extConfig column of Config.
 */
public class ExtConfig extends BaseModel {
    private static final long serialVersionUID = 1L;

    public int skipVersion;
    public long FriendRequestTime;
    public String capability;
}
