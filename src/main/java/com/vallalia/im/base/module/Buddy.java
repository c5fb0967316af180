package com.vallalia.im.base.module;

/**
 * A friend of the user as stored in the Buddy table: the friend's jid and the version of the
 * friend list it came with.
 */
public class Buddy extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String id;
    public int version;
}
