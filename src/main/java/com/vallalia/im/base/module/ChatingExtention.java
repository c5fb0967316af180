package com.vallalia.im.base.module;

/**
 * Settings of one conversation (id is the conversation's jid): dnd is 1 when its messages do not
 * disturb.
 */
public class ChatingExtention extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String id;
    public int dnd;
}
