package com.vallalia.im.base.jsonbean;

/**
 * One stored group message: B the message stanza XML, N the sender's nick in the group.
 */
public class MultiOfflineMsgResult {
    public String B;
    public String N;
}
